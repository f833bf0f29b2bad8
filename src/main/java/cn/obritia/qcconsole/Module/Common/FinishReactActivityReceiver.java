/*
 * Finishes the held React Native compatible activity whenever a broadcast reaches this receiver.
 * The intent is not read at all, so only the registration decides which broadcasts end the
 * activity.
 */
package cn.obritia.qcconsole.Module.Common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReactActivityReceiver extends BroadcastReceiver {
    final BaseReactNativeCompatActivity class_name;

    FinishReactActivityReceiver(BaseReactNativeCompatActivity finishreactactivityreceiver) {
        this.class_name = finishreactactivityreceiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        class_name.finish();
    }
}
