/*
 * Sends taps on the phone verification screen's login button to the activity's loginBtnClick,
 * passing along the view.
 */
package cn.obritia.qcconsole.Module.Login;

import android.view.View;

class PhoneAuthLoginClickListener implements View.OnClickListener {
    final LoginPhoneAuthActivity activity;
    PhoneAuthLoginClickListener(LoginPhoneAuthActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.loginBtnClick(view);
    }
}
