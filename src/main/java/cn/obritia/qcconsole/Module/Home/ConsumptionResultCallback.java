/*
 * Stores one zone's consumption response in the activity's zoneJsons map under that zone's key,
 * then asks the activity to recompute its totals. A failed call stores an empty JSON object, so
 * the map still gets an entry for that zone.
 */
package cn.obritia.qcconsole.Module.Home;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;

import org.json.JSONObject;

class ConsumptionResultCallback implements JsonCallback {
    final HomeOverviewConsumptionActivity activity;
    final String zoneKey;

    ConsumptionResultCallback(HomeOverviewConsumptionActivity activity, String zoneKey) {
        this.activity = activity;
        this.zoneKey = zoneKey;
    }

    @Override
    public void onResult(int responseCode, JSONObject data) {
        if (responseCode == ReturnCodes.SUCCESS) {
            this.activity.zoneJsons.put(this.zoneKey, data);
        } else {
            // use a empty object when failed
            this.activity.zoneJsons.put(this.zoneKey, new JSONObject());
        }
        // This runs on every response, success or failure, so totals are recomputed as each zone
        // arrives.
        this.activity.refreshTotals();
    }
}
