/*
 * Touch listener that returns false for every event, so touches are never consumed and go on to
 * the view's own handling.
 */
package cn.obritia.qcconsole.Module.Setting;

import android.view.MotionEvent;
import android.view.View;

class NotificationTouchListener implements View.OnTouchListener {

    final SettingNotificationActivity activity;

    NotificationTouchListener(SettingNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
