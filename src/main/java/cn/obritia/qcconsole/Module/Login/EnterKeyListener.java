/*
 * Key listener that turns Enter on the login password field into a call to loginBtnClick. Calls
 * are throttled through the activity's shared lastKeyTime.
 */
package cn.obritia.qcconsole.Module.Login;

import android.view.KeyEvent;
import android.view.View;

import java.util.Date;

class EnterKeyListener implements View.OnKeyListener {
    final LoginActivity activity;

    EnterKeyListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Enter submits the login, at most once every two seconds
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            Date date = new Date();
            // Enter arrives as both key down and key up. The 2000 ms gate therefore also stops a
            // single press from submitting twice.
            if (date.getTime() - this.activity.lastKeyTime > 2000) {
                this.activity.lastKeyTime = date.getTime();
                this.activity.loginBtnClick(null);
            }
            // Enter is consumed even when throttled, so the field never receives it.
            return true;
        }
        return false;
    }
}
