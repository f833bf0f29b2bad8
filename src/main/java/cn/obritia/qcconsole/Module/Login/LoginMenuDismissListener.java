/*
 * Sets the login help state with updateHelpState(true) whenever the help popup window is
 * dismissed, however it was closed.
 */
package cn.obritia.qcconsole.Module.Login;

import android.widget.PopupWindow;

class LoginMenuDismissListener implements PopupWindow.OnDismissListener {
    final LoginActivity activity;

    LoginMenuDismissListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.updateHelpState(true);
    }
}
