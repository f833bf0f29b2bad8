/*
 * Shows the web page named by the "pageUrl" extra under the "itemTitle" title, with JavaScript on
 * and caching off. Page events go to WebViewLoadingClient, which holds this activity. showLoading
 * opens or closes the loading dialog.
 */
package cn.obritia.qcconsole.Module.Common.widget.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;

public class WebViewActivity extends BaseCompatActivity {

    private WebView webView;

    void showLoading(boolean isLoading) {
        if (isLoading) {
            LoadingDialogUtil.showLoading(this, null);
            // Schedules a redraw of the web view after 10 seconds. It does not close the dialog.
            webView.postInvalidateDelayed(10000L);
        } else {
            LoadingDialogUtil.dismissLoading();
        }
    }

    private void loadPage(String webUrl) {
        // Must run after setContentView so that the WebView can be found.
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewLoadingClient(this));
        webView.loadUrl(webUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_layout);

        String title = getIntent().getStringExtra("itemTitle");
        String webUrl = getIntent().getStringExtra("pageUrl");
        super.setToolbarTitle(title);
        loadPage(webUrl);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The web view is destroyed before super.onDestroy. It is null if the page was never
            // loaded.
            webView.destroy();
        }
        super.onDestroy();
    }
}
