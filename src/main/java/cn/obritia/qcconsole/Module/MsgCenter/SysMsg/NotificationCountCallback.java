/*
 * Handles each page of unread posts during "mark all read". It collects the post ids and sends
 * them to markRead. If the reported total differs from the number of posts returned, it schedules
 * another fetch through ReloadTask after 400 ms. Otherwise it closes the loading dialog and
 * refreshes the list. Because each reload reuses this same callback, the cycle repeats until total
 * equals the returned count, or until a request fails.
 */
package cn.obritia.qcconsole.Module.MsgCenter.SysMsg;

import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

class NotificationCountCallback implements JsonCallback {

    final NotificationListFragment f;


    NotificationCountCallback(NotificationListFragment fragment) {
        this.f = fragment;
    }


    @Override
    public void onResult(int code, JSONObject jo) {
        if (code == ReturnCodes.SUCCESS) {
            // "total_count" is the number of unread posts; the list holds only those returned in
            // this response.
            int total = JsonHelper.getIntOrDefault(jo, "total_count");
            List list = CommonUtils.getJsonList(jo, "notification_center_post_set");

            // With a total of zero, no mark-read request is sent.
            if(total > 0) {
                List<String> ids = new ArrayList<>();
                for(int i=0;i<list.size();i++) {
                    ids.add(JsonHelper.getStringOrEmpty((JSONObject) list.get(i), "notification_center_post_id"));
                }

                f.markRead(ids);
            }

            // 还有未读消息时稍后继续获取
            if(total != list.size()) {
                // Example: with a total of 25 and 20 posts returned, those 20 are marked read and
                // another fetch is queued. A fresh one-shot Timer is created for each round.
                // Cancelling it in finally ends its thread even if the task throws. The task
                // itself runs on the Timer's background thread.
                final Timer timer = new Timer();
                final ReloadTask task = new ReloadTask(this);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            task.run();
                        } finally {
                            timer.cancel();
                        }
                    }
                }, 400);
            }
            else {
                LoadingDialogUtil.dismissLoading();
                f.refreshData();
            }
        }
        else {
            // A failed fetch still closes the dialog and reloads the list, so the loading dialog
            // is not left open.
            LoadingDialogUtil.dismissLoading();
            f.refreshData();
        }
    }
}
