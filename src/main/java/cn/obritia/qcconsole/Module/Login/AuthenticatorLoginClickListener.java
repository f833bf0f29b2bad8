/*
 * Forwards a tap on the authenticator screen's login button to the activity's loginBtnClick,
 * passing along the tapped view.
 */
package cn.obritia.qcconsole.Module.Login;

import android.view.View;

class AuthenticatorLoginClickListener implements View.OnClickListener {
    final LoginAuthenticatorActivity activity;
    AuthenticatorLoginClickListener(LoginAuthenticatorActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.loginBtnClick(view);
    }
}
