/*
 * Launches a third-party app from the authenticator login screen. Its package and welcome activity
 * are named explicitly, and it is started only after the package is confirmed installed. If the
 * package is missing, a toast built from the app_not_installed string is shown instead.
 */
package cn.obritia.qcconsole.Module.Login;

import android.content.Intent;
import android.view.View;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

class SeckenAppOpenListener implements View.OnClickListener {
    final LoginAuthenticatorActivity activity;

    SeckenAppOpenListener(LoginAuthenticatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (QcViewUtil.isPackageInstalled(activity.getBaseContext(),
                "com.secken.app.android")) {
            Intent intent = new Intent();
            // The explicit class name means the launch depends on that activity keeping this exact
            // name in the other app.
            intent.setClassName("com.secken.app.android", "com.secken.app.android.activity.WelcomeActivity");
            activity.startActivity(intent);
        } else {
            CommonUtils.showToastWithColor(activity.getBaseContext(), 0,
                    ResourceUtils.getString(R.string.app_not_installed), 0, 0);
        }
    }
}
