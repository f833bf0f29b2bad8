/*
 * Receiver that BaseCompatActivity registers for the app's exit action. Any matching broadcast
 * finishes that activity, whatever the intent contains.
 */
package cn.obritia.qcconsole.Module.Common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 退出广播
 */
class CompatExitReceiver extends BroadcastReceiver {
    final BaseCompatActivity activity;

    CompatExitReceiver(BaseCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Finishes the activity that registered it.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
