/*
 * Calls updateHelpState(false) on the login activity when the help menu's toggle control is
 * tapped.
 */
package cn.obritia.qcconsole.Module.Login;

import android.view.View;

class LoginMenuToggleClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginMenuToggleClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.updateHelpState(false);
    }
}
