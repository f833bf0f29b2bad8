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
     * Finishes the context it is delivered to, not the stored activity. That context must be an
     * Activity or the cast fails.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ((Activity) context).finish();
    }
}
