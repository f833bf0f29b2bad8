/*
 * Receives the result of an alarm-history request for ResourceAlarmHistoryFragment. On success it
 * hands the JSON to the fragment; otherwise it closes the loading dialog and shows a toast with
 * the code and the server's "message".
 */
package cn.obritia.qcconsole.Module.Alarm;

import android.widget.Toast;

import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;

import org.json.JSONObject;

class AlarmHistoryCallback implements JsonCallback {

    final ResourceAlarmHistoryFragment fragment;

    AlarmHistoryCallback(ResourceAlarmHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, JSONObject jsonData) {
        // Stops the pull-to-refresh spinner whether the request succeeded or failed.
        fragment.finishRefresh();
        if (code == ReturnCodes.SUCCESS) {
            // Page 0 replaces the list, and any later page adds to the end of it.
            if (fragment.pageIndex == 0) {
                fragment.historyItems.clear();
            }
            fragment.onHistoryLoaded(jsonData);
            return;
        }
        LoadingDialogUtil.dismissLoading();
        CommonUtils.showToast(fragment.getActivity(), code, CommonUtils.getJsonString(jsonData, "message"), Toast.LENGTH_LONG);
    }
}
