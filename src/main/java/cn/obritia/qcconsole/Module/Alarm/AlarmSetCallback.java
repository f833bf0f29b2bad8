/*
 * Receives the alarm policies requested for a resource and passes them, with the zone they were
 * asked for, to ResourceAlarmHistoryFragment, which then asks for that alarm's history. On failure
 * it closes the loading dialog and shows a toast with the code and the server's "message".
 */
package cn.obritia.qcconsole.Module.Alarm;

import android.widget.Toast;

import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;

import org.json.JSONObject;

class AlarmSetCallback implements JsonCallback {

    final ResourceAlarmHistoryFragment fragment;
    final String zoneId;

    AlarmSetCallback(ResourceAlarmHistoryFragment fragment, String zoneId) {
        this.fragment = fragment;
        this.zoneId = zoneId;
    }

    @Override
    public void onResult(int code, JSONObject jsonData) {
        if (code == ReturnCodes.SUCCESS) {
            fragment.onAlarmSetLoaded(zoneId, jsonData);
            return;
        }
        LoadingDialogUtil.dismissLoading();
        CommonUtils.showToast(fragment.getActivity(), code, CommonUtils.getJsonString(jsonData, "message"), Toast.LENGTH_LONG);
    }
}
