/*
 * Stores the group-set summary for the shared-resource fragment. On failure it stores an empty
 * JSONObject and shows a long toast with the response's message.
 */
package cn.obritia.qcconsole.Module.Home;

import android.widget.Toast;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;

import org.json.JSONObject;

class SharedResourceOverviewCallback implements JsonCallback {
	
	private final SharedResourceAllOverviewFragment fragment;

    SharedResourceOverviewCallback(SharedResourceAllOverviewFragment sharedResourceAllOverviewFragment) {
        this.fragment = sharedResourceAllOverviewFragment;
    }

    @Override
    public void onResult(int i, JSONObject jsonobject) {
        if (i == ReturnCodes.SUCCESS) {
            fragment.groupSetData = jsonobject;
        } else {
            // An empty object keeps groupSetData non-null for refreshChart, which runs after every
            // response.
            fragment.groupSetData = new JSONObject();
            CommonUtils.showToast(fragment.getActivity(), i, CommonUtils.getJsonString(jsonobject, "message"), Toast.LENGTH_LONG);
        }
        fragment.refreshChart();
    }
}
