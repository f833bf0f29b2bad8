/*
 * Steps the settings WebView forward one page in its history.
 */
package cn.obritia.qcconsole.Module.Setting;

import android.view.View;
import android.widget.Toast;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

class WebForwardClickListener implements View.OnClickListener {

    final SettingWebviewActivity activity;

    WebForwardClickListener(SettingWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.webView.canGoForward()) {
            activity.webView.goForward();
        } else {
            // At the end of the history there is nothing to go forward to, so a toast says so
            // instead.
            CommonUtils.showToastWithColor(activity.getBaseContext(), Toast.LENGTH_SHORT, ResourceUtils.getString(R
                    .string.already_last_page), 0, 0);
        }
    }
}
