/*
 * Keeps link navigation inside the WebView and drives the activity's loading indicator, showing it
 * when a page starts and hiding it when the page finishes.
 */
package cn.obritia.qcconsole.Module.Common.widget.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewLoadingClient extends WebViewClient {
    final WebViewActivity activity;

    WebViewLoadingClient(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL in this view and returning true keeps every link inside the WebView
        // instead of handing it to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.activity.showLoading(false);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.activity.showLoading(true);
        super.onPageStarted(view, url, favicon);
    }
}
