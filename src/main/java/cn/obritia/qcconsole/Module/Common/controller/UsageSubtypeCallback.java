/*
 * Handles the response of UsageController.queryUsageDetail: success builds a stepResult with
 * Constants.DEFAULT_PERIOD as step and a normalized subtype and calls sendData; any other return
 * code calls the view's onFinished.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.cache.Constants;

import org.json.JSONException;
import org.json.JSONObject;

class UsageSubtypeCallback implements JsonCallback {
    final UsageController controller;
    final String subtype;

    UsageSubtypeCallback(UsageController controller, String subtype) {
        this.controller = controller;
        this.subtype = subtype;
    }

    @Override
    public void onResult(int retCode, JSONObject json) throws JSONException {
        if (retCode == ReturnCodes.SUCCESS) {
            JSONObject stepResult = new JSONObject();
            stepResult.put("step", Constants.DEFAULT_PERIOD);
            // A null subtype, or the text "null" in any case, is omitted; others are collapsed by
            // prefix, so "mysql5.7" becomes "mysql", "psql10" becomes "postgre", and an unmatched
            // one is sent unchanged.
            if (subtype != null && !"null".equalsIgnoreCase(subtype)) {
                String useSubtype = subtype;
                if (subtype.startsWith("redis")) {
                    useSubtype = "redis";
                } else if (subtype.startsWith("memcache")) {
                    useSubtype = "memcache";
                } else if (subtype.startsWith("mysql")) {
                    useSubtype = "mysql";
                } else if (subtype.startsWith("psql")) {
                    useSubtype = "postgre";
                }
                stepResult.put("subtype", useSubtype);
            }
            controller.sendData(json, stepResult);
        } else {
            controller.view.onFinished();
        }
    }
}
