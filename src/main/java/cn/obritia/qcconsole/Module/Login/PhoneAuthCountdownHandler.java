/*
 * Updates the phone verification screen for each countdown message on the main looper. Each
 * message carries the seconds left in arg1. At zero it re-enables the submit and resend controls
 * and restores the resend label. Any other value shows the number and posts the activity's
 * countdownTask again.
 */
package cn.obritia.qcconsole.Module.Login;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

class PhoneAuthCountdownHandler extends Handler {
    final LoginPhoneAuthActivity activity;

    PhoneAuthCountdownHandler(LoginPhoneAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // arg1 of zero marks the end of the countdown. Every other value is treated as seconds
        // still to wait.
        if (msg.arg1 == 0) {
            activity.submitButton.setEnabled(true);
            activity.resendView.setEnabled(true);
            // View.setBackground exists only from API 16. Older devices need the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                activity.countdownLayout.setBackground(ResourceUtils.getDrawable(R.drawable.qc_button_active2));
            } else {
                activity.countdownLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.qc_button_active2));
            }
            activity.resendView.setText(ResourceUtils.getString(R.string.common_resend_mobile_code));
        } else {
            // countdownText is a format string with one %s. For example, arg1 = 42 puts "42" into
            // it.
            activity.resendView.setText(String.format(activity.countdownText, "" + msg.arg1));
            activity.handler.post(activity.countdownTask);
        }
    }
}
