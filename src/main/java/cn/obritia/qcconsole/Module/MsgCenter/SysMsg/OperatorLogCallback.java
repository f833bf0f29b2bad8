/*
 * Handles each page of the operation-log list. It stops the refresh indicator and sorts the
 * "job_set" entries by "status_time". For page index 0 it creates a new OperatorLogAdapter; for
 * later pages it appends to the current one. On an error code it shows the server's "message" as a
 * long toast.
 */
package cn.obritia.qcconsole.Module.MsgCenter.SysMsg;

import android.widget.Toast;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * API.DescribeJobs Callback
 */
class OperatorLogCallback implements JsonCallback {

    final OperatorLogListFragment f;


    OperatorLogCallback (OperatorLogListFragment fragment) {
        this.f = fragment;
    }


    @Override
    public void onResult(int code, JSONObject jo) {
        // The refresh indicator stops before the result code is checked, so it ends on both
        // success and failure.
        f.finishRefresh();

        if (code == ReturnCodes.SUCCESS) {
            List logs = CommonUtils.getJsonList(jo, "job_set");
            CommonUtils.sortByKey(logs, "status_time");
            // Page index 0 rebuilds the adapter; a missing job set becomes an empty list so the
            // adapter still gets a list.
            if (f.pageIndex == 0) {

                if (logs == null) {
                    logs = new ArrayList();
                }
                f.listView.setAdapter(new OperatorLogAdapter(f,
                        f.getActivity(), logs));
            } else {
                ((OperatorLogAdapter) f.listView.getAdapter()).appendList(logs);
            }
        } else {
            // A failed request leaves the rows already shown in place.
            CommonUtils.showToast(f.getActivity(), code, CommonUtils.getJsonString(jo, "message"),
                    Toast.LENGTH_LONG);
        }
    }
}
