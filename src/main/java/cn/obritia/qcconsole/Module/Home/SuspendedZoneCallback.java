/*
 * Records one zone's suspended summary in the fragment's summaries map under the zone given at
 * construction, with an empty JSONObject on failure. It then logs the response and asks the
 * fragment to refresh its list. Each instance serves a single zone, so results arriving in any
 * order land under the right key.
 */
package cn.obritia.qcconsole.Module.Home;

import android.util.Log;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;

import org.json.JSONObject;

class SuspendedZoneCallback implements JsonCallback {
	
	private final SuspendedFragment fragment;
	private final String zone;

    SuspendedZoneCallback(SuspendedFragment fragment, String s) {
        this.fragment = fragment;
        this.zone = s;
    }

    @Override
    public void onResult(int i, JSONObject jsonobject) {
        if (i == ReturnCodes.SUCCESS) {
            fragment.summaries.put(zone, jsonobject);
        } else {
            fragment.summaries.put(zone, new JSONObject());
        }
        Log.d(getClass().getName(), (new StringBuilder()).append(zone).append("----showZoneSuspendedDataToView--").append(jsonobject.toString()).toString());
        fragment.refreshList();
    }
}
