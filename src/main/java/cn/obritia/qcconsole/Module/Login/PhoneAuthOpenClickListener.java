/*
 * Opens the phone verification screen from the authenticator screen and passes the current
 * serverId as an extra.
 */
package cn.obritia.qcconsole.Module.Login;

import android.content.Intent;
import android.view.View;

class PhoneAuthOpenClickListener implements View.OnClickListener {
    final LoginAuthenticatorActivity activity;

    PhoneAuthOpenClickListener(LoginAuthenticatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getApplicationContext(),
                LoginPhoneAuthActivity.class);
        intent.putExtra("serverId", activity.serverId);
        // Request code 20 is the value the authenticator activity's result callback will receive
        // back.
        activity.startActivityForResult(intent, 20);
    }
}
