/*
 * Opens the in-app web view on the password reset page. The title comes from the
 * login_reset_password_item string and the address from HostConfig.getPasswordResetUrl.
 * WebViewActivity receives both through the itemTitle and pageUrl extras.
 */
package cn.obritia.qcconsole.Module.Login;

import android.content.Intent;
import android.view.View;

import cn.obritia.qcconsole.Module.Common.widget.activity.WebViewActivity;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.config2.HostConfig;

class PrivacyTermsClickListener implements View.OnClickListener {
    final LoginActivity activity;

    PrivacyTermsClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String title = ResourceUtils.getString(R.string.login_reset_password_item);
        String url = HostConfig.getPasswordResetUrl();
        Intent intent = new Intent();
        // The application context is used as the intent's component context. The launch itself
        // still goes through the activity.
        intent.setClass(activity.getApplicationContext(), WebViewActivity.class);
        intent.putExtra("itemTitle", title);
        intent.putExtra("pageUrl", url);
        activity.startActivity(intent);
    }
}
