/*
 * Loading indicator built as a dialog whose content view holds a WebView that renders the bundled
 * loading.svg asset on a background colour taken from resources, and which dismisses itself as
 * soon as its window loses focus.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.webkit.WebView;

import cn.obritia.qcconsole.R;

public class LoadingDialog extends Dialog {
    private WebView webView;

    public LoadingDialog(Context context, int theme, String str) {
        super(context, theme);
        this.setContentView(2130968644);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.gravity = 17;
        webView = (WebView) this.findViewById(R.id.loading_webview);
        webView.setBackgroundColor(this.getContext().getResources().getColor(2131493164));
        webView.loadUrl("file:///android_asset/loading.svg");
    }

    public LoadingDialog(Context context, String text) {
        // Uses a fixed theme resource and forwards the text argument unchanged.
        this(context, 2131296454, text);
    }

	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Any focus loss, such as another window coming to the front, dismisses the dialog;
        // regaining focus does nothing.
        if (!hasFocus) {
            dismiss();
        }
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        super.setOnShowListener(listener);
    }

}
