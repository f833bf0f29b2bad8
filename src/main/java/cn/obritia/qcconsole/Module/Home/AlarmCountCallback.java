/*
 * Writes the alarm-count reply for the overview screen onto the fragment's message button. A
 * failed reply instead shows a toast with the reply's "message".
 */
package cn.obritia.qcconsole.Module.Home;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import org.json.JSONObject;

class AlarmCountCallback implements JsonCallback {
    final AllOverviewFragment fragment;
    AlarmCountCallback(AllOverviewFragment frag){fragment=frag;}

    @Override
    public void onResult(int responseCode, JSONObject json) {
        // Every update, including the error toast, is skipped when getHomeActivity() returns null.
        if (fragment.getHomeActivity() != null) {
            if (responseCode == ReturnCodes.SUCCESS) {
                int totalCount = JsonHelper.getIntOrDefault(json, "total_count");
                // Counts above 10 are capped, so 11 shows "10+" while exactly 10 shows "10".
                if(totalCount>10){
                    fragment.msgButton.setText(fragment.buildTitleSpan(2131165972, 2131165907, "10+"));
                }else {
                    fragment.msgButton.setText(fragment.buildTitleSpan(2131165972, 2131165907,  totalCount + ""));
                }
            } else {
                CommonUtils.showToast(fragment.getActivity(), responseCode,
                        CommonUtils.getJsonString(json, "message"), 1);
            }
        }

    }
}
