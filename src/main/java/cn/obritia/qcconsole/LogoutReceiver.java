package cn.obritia.qcconsole;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.obritia.qcconsole.Module.Login.GuideActivity;

/**
 * Receives LOGOUT_NOTIFY, which ProfileLoadCallback sends when the session is lost, and leaves the
 * start screen for the guide, which leads to login.
 */
class LogoutReceiver extends BroadcastReceiver {
    final MainActivity activity;

    LogoutReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.startActivity(new Intent(activity.getBaseContext(), GuideActivity.class));
        activity.finish();
    }
}
