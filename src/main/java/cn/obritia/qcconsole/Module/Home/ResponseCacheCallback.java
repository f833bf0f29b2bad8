/*
 * Stores a zone's alarm reply in the fragment's zoneAlarms under its key, then refreshes the
 * summary and the shown items. A failed reply stores an empty JSONObject, so each requested key
 * still gets an entry.
 */
package cn.obritia.qcconsole.Module.Home;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;

import org.json.JSONObject;

class ResponseCacheCallback implements JsonCallback {
    final AllOverviewFragment fragment;
    final String key;
    ResponseCacheCallback(AllOverviewFragment frag, String k){fragment=frag;key=k;}

    @Override
    public void onResult(int rc, JSONObject json) {
        if (rc == ReturnCodes.SUCCESS) {
            fragment.zoneAlarms.put(key, json);
        }
        else {
            fragment.zoneAlarms.put(key, new JSONObject());
        }

        fragment.refreshSummary();
        fragment.showItems();
    }
}
