/*
 * Shows a ticket's replies on the detail screen. It closes the loading dialog, sorts the reply_set
 * entries by create_time and binds them to the list through a new TicketReplyAdapter. A delayed
 * ScrollToLastRunnable then brings the last reply into view. A thread with fewer than two replies
 * opens the attachment bar.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.os.Handler;
import android.widget.Toast;

import java.util.List;

import org.json.JSONObject;

import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

class ReplyListCallback implements JsonCallback{
    final TicketDetailActivity activity;
    final TicketDetailActivity otherActivity;
    ReplyListCallback(final TicketDetailActivity activity, final TicketDetailActivity otherActivity) {
        this.activity = activity;
        this.otherActivity = otherActivity;
    }

    @Override
    public void onResult(int statusCode, JSONObject jsonObject) {
        LoadingDialogUtil.dismissLoading();

        if (statusCode == ReturnCodes.SUCCESS) {

            final List<JSONObject> total = CommonUtils.getJsonList(jsonObject,
                                                               "reply_set");

            // The sort compares the time strings case-insensitively, and the last item after
            // sorting is the one later scrolled to.
            JsonHelper.sortListByKeyInsensitive(total,
                         "create_time");

            // A Handler built with no Looper binds to the calling thread's looper. The runnable
            // runs one second later, by which time setAdapter below has taken effect.
            Handler handler = new Handler();

            handler.postDelayed(new ScrollToLastRunnable(this), 1000);

            final TicketReplyAdapter adapter = new TicketReplyAdapter(activity,
                                                                      otherActivity, total);
            activity.listView.setAdapter(adapter);
            // When total is null the adapter is still set; only the attachment bar toggle is
            // skipped.
            if(total != null) {
                // visible
                if(total.size() < 2) {
                    activity.toggleAttachmentBar(true);
                }
            }
        } else {
            CommonUtils.showToast(activity.getBaseContext(),
                          statusCode, CommonUtils.getJsonString(jsonObject, "message"),
                          Toast.LENGTH_LONG);
        }
    }
}
