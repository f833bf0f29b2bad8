/*
 * Counts the phone code's resend delay on a background thread and shows each second on the
 * verification screen. doInBackground delegates to countdown, which publishes 60 down to 0 with a
 * one-second sleep between ticks. AsyncTask delivers each tick to onProgressUpdate on the UI
 * thread, and showCountdown changes the views there.
 */
package cn.obritia.qcconsole.Module.Login;

import android.os.AsyncTask;
import android.os.Build;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

class PhoneAuthCountdownTask extends AsyncTask<Integer, Integer, String> {
    final LoginPhoneAuthActivity activity;

    PhoneAuthCountdownTask(LoginPhoneAuthActivity activity) {
        this.activity = activity;
    }

    protected String countdown(Integer... params) {
        // Counting 60 to 0 inclusive publishes 61 ticks. The last one, 0, arrives after about 60
        // seconds.
        for (int i = 60; i >= 0; i--) {
            publishProgress(new Integer[]{i});
            try {
                // An interrupt only logs the trace, and the loop continues with the next tick.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return "执行完毕";
    }

    /**
     * Runs on the UI thread via onProgressUpdate, so touching the activity's views is allowed
     * here. progress[0] holds the single value published per tick.
     */
    protected void showCountdown(Integer... progress) {
        int tick = progress[0];
        // Tick 0 is always published last, so the views end in the re-enabled state once the loop
        // finishes.
        if (tick == 0) {
            activity.submitButton.setEnabled(true);
            activity.resendView.setEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                activity.countdownLayout.setBackground(ResourceUtils.getDrawable(R.drawable.qc_button_active2));
            } else {
                activity.countdownLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.qc_button_active2));
            }
            activity.resendView.setText(ResourceUtils.getString(R.string.common_resend_mobile_code));
        } else {
            activity.resendView.setText(String.format(activity.countdownText, "" + tick));
        }
    }

    @Override
    protected String doInBackground(Integer... params) {
        return countdown(params);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        showCountdown(progress);
    }
}
