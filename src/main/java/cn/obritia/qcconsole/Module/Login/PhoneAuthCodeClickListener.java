/*
 * Starts the resend-code countdown on the phone verification screen by calling the activity's
 * startCountdown.
 */
package cn.obritia.qcconsole.Module.Login;

import android.view.View;

class PhoneAuthCodeClickListener implements View.OnClickListener {
    final LoginPhoneAuthActivity activity;

    PhoneAuthCodeClickListener(LoginPhoneAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startCountdown();
    }
}
