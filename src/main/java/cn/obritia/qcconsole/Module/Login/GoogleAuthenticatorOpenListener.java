/*
 * Opens the Google Authenticator app from the authenticator login screen when that package is
 * installed. Otherwise it shows a toast built from the app_not_installed string. The install check
 * and the launch use the same package name, so the explicit intent is only sent once the package
 * is known to be present.
 */
package cn.obritia.qcconsole.Module.Login;

import android.content.Intent;
import android.view.View;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

class GoogleAuthenticatorOpenListener implements View.OnClickListener {
    final LoginAuthenticatorActivity activity;

    GoogleAuthenticatorOpenListener(LoginAuthenticatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (QcViewUtil.isPackageInstalled(activity.getBaseContext(),
                "com.google.android.apps.authenticator2")) {
            Intent intent = new Intent();
            // The intent names the package and activity explicitly, so no other app can answer it.
            intent.setClassName("com.google.android.apps.authenticator2",
                    "com.google.android.apps.authenticator.AuthenticatorActivity");
            activity.startActivity(intent);
        } else {
            // The installed check uses the base context, and so does this toast.
            CommonUtils.showToastWithColor(activity.getBaseContext(), 0,
                    ResourceUtils.getString(R.string.app_not_installed), 0, 0);
        }
    }
}
