/*
 * Throttles the hardware Enter key on the authenticator login screen and turns an accepted press
 * into a login attempt, using the activity's lastKeyTime as the shared timestamp.
 */
package cn.obritia.qcconsole.Module.Login;

import android.view.KeyEvent;
import android.view.View;

import java.util.Date;

class AuthenticatorEnterKeyListener implements View.OnKeyListener {
    final LoginAuthenticatorActivity activity;
    AuthenticatorEnterKeyListener(LoginAuthenticatorActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The key action is not checked, so one press reaches here for both the down and the up
        // event. With the 2000 ms window, a down at t and an up at t+100 ms trigger only one
        // login. Every Enter is consumed, even when throttled.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            Date date = new Date();
            // ignore repeated enter presses within two seconds
            if(date.getTime() - activity.lastKeyTime > 2000){
                activity.lastKeyTime = date.getTime();
                activity.loginBtnClick(null);
            }
            return true;
        }
        return false;
    }
}
