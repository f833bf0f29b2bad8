/*
 * Steps the settings WebView back one page in its history.
 */
package cn.obritia.qcconsole.Module.Setting;

import android.view.View;
import android.widget.Toast;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

class WebBackClickListener implements View.OnClickListener {

    final SettingWebviewActivity activity;

    WebBackClickListener(SettingWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            // At the start of the history there is nothing to go back to, so a toast says so
            // instead.
            CommonUtils.showToastWithColor(activity.getBaseContext(), Toast.LENGTH_SHORT, ResourceUtils.getString(R
                    .string.already_first_page), 0, 0);
        }
    }
}
