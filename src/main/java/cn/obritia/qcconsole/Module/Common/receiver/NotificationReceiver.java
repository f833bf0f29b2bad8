/*
 * Routes a tapped-notification broadcast either into the running app or to a fresh launch of it.
 * When the app is in the foreground and Constants.RUNNING_STATE is "running", the "resource" extra
 * is handed to ItemListController.performOperation together with the zone id. Otherwise the
 * package's launch activity is started, and the four extras are copied onto it so the launched
 * screen can act on them.
 */
package cn.obritia.qcconsole.Module.Common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.obritia.qcconsole.Module.Common.controller.ItemListController;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String buzType = intent.getStringExtra("type");
        String action = intent.getStringExtra("resource");
        String zoneId = intent.getStringExtra("zid");
        // A missing index extra defaults to 0.
        int index = intent.getIntExtra("NotificationIndex", 0);
        boolean isAppProcessAlive = CommonUtils.isAppInForeground(context);
        // Both tests must pass: a foreground app whose running state is anything other than
        // "running" takes the relaunch path.
        if (isAppProcessAlive && Constants.RUNNING_STATE.equals("running")) {
            //Receive Event when the app process is alive
            Log.i("NotificationReceiver", "the app process is alive" + buzType + "-----" + action);
            // An empty resource extra means there is no operation to run, so nothing happens
            // in-app.
            if (!TextFormatUtil.isEmpty(action))
                ItemListController.getInstance().performOperation(context, action, zoneId, "", "");
        } else {
            //Receive Event when the app process is dead
            Log.i("NotificationReceiver", "the app process is dead");
            Intent intentApp = context.getPackageManager().getLaunchIntentForPackage(Constants.APP_PACKAGE_NAME);
            // NEW_TASK is required because a receiver's context is not an activity.
            intentApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intentApp.putExtra("type", buzType);
            intentApp.putExtra("resource", action);
            intentApp.putExtra("zid", zoneId);
            intentApp.putExtra("NotificationIndex", index);
            context.startActivity(intentApp);
        }
    }
}
