/*
 * Finishes the held activity whenever a broadcast reaches this receiver. The intent's action and
 * extras are not read, so what ends the activity depends only on how the receiver is registered.
 */
package cn.obritia.qcconsole.Module.Common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishActivityReceiver extends BroadcastReceiver {
    final BaseFragmentActivity class_name;

    FinishActivityReceiver(BaseFragmentActivity finishactivityreceiver) {
        this.class_name = finishactivityreceiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        class_name.finish();
    }
}
