/*
 * Handles the detail-monitor response for MonitorController.queryDetail in the same way as
 * MonitorQueryCallback: success adds the step and a subtype collapsed by prefix to a stepResult
 * and calls sendData, and any other return code ends the view's wait through onFinished.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;

import org.json.JSONException;
import org.json.JSONObject;

class StatsQueryCallback implements JsonCallback {
    final MonitorController controller;
    final String step;
    final String subtype;

    StatsQueryCallback(MonitorController controller, String step, String subtype) {
        this.controller = controller;
        this.step = step;
        this.subtype = subtype;
    }

    @Override
    public void onResult(int retCode, JSONObject json) throws JSONException {
        if (retCode == ReturnCodes.SUCCESS) {
            JSONObject stepResult = new JSONObject();
            stepResult.put("step", step);
            // Only a null subtype is left out here; the text "null" is kept and sent as the
            // subtype. Example: "memcached1.4" becomes "memcache".
            if (subtype != null) {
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
            if (controller.view != null) {
                controller.view.onFinished();
            }
        }
    }
}
