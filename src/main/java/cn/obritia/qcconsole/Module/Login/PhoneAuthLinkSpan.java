/*
 * Makes a span of linked text clickable so that tapping it runs the phone verification screen's
 * callHotline.
 */
package cn.obritia.qcconsole.Module.Login;

import android.text.style.ClickableSpan;
import android.view.View;

class PhoneAuthLinkSpan extends ClickableSpan {
    final LoginPhoneAuthActivity activity;

    PhoneAuthLinkSpan(LoginPhoneAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.callHotline();
    }
}
