/*
 * Handles taps on push notifications whose custom payload is a JSON object with keys "t", "id" and
 * "zid". Nothing happens unless "id" is non-empty. If the app is in the foreground and
 * Constants.RUNNING_STATE is "running", it switches to the notification's zone and runs the
 * operation directly. Otherwise it relaunches the app with those values as extras, which
 * MainActivity reads in onCreate and later acts on in createResourceReceiver.
 */
package cn.obritia.qcconsole;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.Module.Common.controller.ItemListController;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.cache.Constants;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

class NotificationClickHandler extends UmengNotificationClickHandler {
    final InitApplication application;

    NotificationClickHandler(InitApplication application) {
        this.application = application;
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage message) {
        String type = "";
        String resource = "";
        String zid = "";
        JSONObject notificationObject = JsonHelper.parseJsonObject(message.custom);
        type = JsonHelper.getStringOrEmpty(notificationObject, "t");
        resource = JsonHelper.getStringOrEmpty(notificationObject, "id");
        zid = JsonHelper.getStringOrEmpty(notificationObject, "zid");

        if (!TextFormatUtil.isEmpty(resource)) {
            // Both conditions must hold; a foreground app whose running state is anything but
            // "running" is also relaunched.
            if (CommonUtils.isAppInForeground(context) && Constants.RUNNING_STATE.equals("running")) {
                if (!TextFormatUtil.isEmpty(zid)) {
                    // This zone switch, including saving the first prior zone in currentZone, is
                    // the same as the one in MainActivity.createResourceReceiver.
                    if (!ApiClient.getInstance().getCurrentZone().equals(zid)) {
                        if (TextFormatUtil.isEmpty(InitApplication.currentZone)) {
                            InitApplication.currentZone = ApiClient.getInstance().getCurrentZone();
                        }
                        ApiClient.getInstance().setCurrentZone(zid);
                    }
                }

                ItemListController.getInstance().performOperation(context,resource,zid,"","");

            } else {
                Log.i("NotificationReceiver", "the app process is dead");
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(Constants.APP_PACKAGE_NAME);


                // NEW_TASK is required because the context here need not be an Activity;
                // RESET_TASK_IF_NEEDED brings an existing task back to its launch state.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                launchIntent.putExtra("type", type);
                launchIntent.putExtra("resource", resource);
                launchIntent.putExtra("zid", zid);
                // These extras use the key names MainActivity.onCreate reads, and the index is
                // always sent as 0.
                launchIntent.putExtra("NotificationIndex",0);
                context.startActivity(launchIntent);

            }
        }
    }
}
