/*
 * Shows the page named by the "pageUrl" extra in a WebView, with the "itemTitle" extra as the
 * toolbar title and forward, back and refresh controls. JavaScript is enabled and the cache is
 * bypassed, so each load goes to the network.
 */
package cn.obritia.qcconsole.Module.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;

public class SettingWebviewActivity extends BaseCompatActivity {
    WebView webView;

    /**
     * true shows the loading dialog and schedules a redraw of the page 10 seconds later; false
     * dismisses the dialog.
     */
    void setLoading(boolean flag) {
        if (flag) {
            LoadingDialogUtil.showLoading(this, null);
            webView.postInvalidateDelayed(10000L);
        } else {
            LoadingDialogUtil.dismissLoading();
        }
    }

    private void initWebView(String pageUrl) {
        webView = (WebView) findViewById(R.id.web_view);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        findViewById(R.id.index_menu_forward).setOnClickListener(new WebForwardClickListener(this));
        findViewById(R.id.index_menu_back).setOnClickListener(new WebBackClickListener(this));
        findViewById(R.id.index_menu_refresh).setOnClickListener(new WebReloadClickListener(this));

        webView.setWebViewClient(new SettingWebViewClient(this));
        // pageUrl is null when the caller set no such extra, as for entries routed here without a
        // page URL.
        webView.loadUrl(pageUrl);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_webview);
        Intent intent = this.getIntent();
        String title = intent.getStringExtra("itemTitle");
        String pageUrl = intent.getStringExtra("pageUrl");
        super.setToolbarTitle(title);
        this.initWebView(pageUrl);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the WebView before the activity itself is torn down.
            webView.destroy();
        }
        super.onDestroy();
    }
}
