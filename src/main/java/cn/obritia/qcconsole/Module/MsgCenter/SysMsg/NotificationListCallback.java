/*
 * Handles each page of the notification list. It stops the refresh indicator and sorts the posts
 * by "status_time". For page index 0 it replaces the list adapter; for later pages it appends to
 * the existing one. On an error code it shows the server's "message" text as a long toast.
 */
package cn.obritia.qcconsole.Module.MsgCenter.SysMsg;

import android.widget.Toast;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// 获取消息列表
class NotificationListCallback implements JsonCallback {

    final NotificationListFragment f;


    NotificationListCallback(NotificationListFragment fragment) {
        this.f = fragment;
    }


    @Override
    public void onResult(int code, JSONObject jo) {
        // The refresh indicator stops for both success and failure.
        f.finishRefresh();

        if (code == ReturnCodes.SUCCESS) {
            List msgs = CommonUtils.getJsonList(jo, "notification_center_post_set");
            CommonUtils.sortByKey(msgs, "status_time");
            // Page 0 means a fresh load or a refresh, so a new adapter replaces whatever rows were
            // shown.
            if (f.pageIndex == 0) {

                // A missing post set becomes an empty list, so the adapter always gets a non-null
                // list on a first page.
                if (msgs == null) {
                    msgs = new ArrayList();
                }
                f.listView.setAdapter(new NotificationAdapter(f,
                        f.getActivity(), msgs));
            } else {
                ((NotificationAdapter) f.listView.getAdapter()).appendList(msgs);
            }
        } else {
            // On failure the current adapter and rows are left as they were.
            CommonUtils.showToast(f.getActivity(), code, CommonUtils.getJsonString(jo, "message"),
                    Toast.LENGTH_LONG);
        }
    }
}
