/*
 * Closes the login help menu state by calling updateHelpState(false) when its cancel control is
 * tapped.
 */
package cn.obritia.qcconsole.Module.Login;

import android.view.View;

class LoginMenuCancelClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginMenuCancelClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.updateHelpState(false);
    }
}
