/*
 * Stores the zone summary response on the detail activity, or an empty JSONObject for any
 * non-success code, then calls initDetailList so the detail list is built after every response.
 */
package cn.obritia.qcconsole.Module.Home;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;

import org.json.JSONObject;

class ZoneDetailCallback implements JsonCallback {
	private final HomeZoneConsumptionDetailActivity activity;

    ZoneDetailCallback(HomeZoneConsumptionDetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public void onResult(int i, JSONObject jsonobject) {
        if (i == ReturnCodes.SUCCESS) {
            activity.zoneSummary = jsonobject;
        } else {
            activity.zoneSummary = new JSONObject();
        }
        activity.initDetailList();
    }
}
