/*
 * Reloads the current page of the settings WebView on click.
 */
package cn.obritia.qcconsole.Module.Setting;

import android.view.View;

class WebReloadClickListener implements View.OnClickListener {

    final SettingWebviewActivity activity;

    WebReloadClickListener(SettingWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.webView.reload();
    }
}
