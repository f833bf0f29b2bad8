/*
 * Receives the GetMonitor response for MonitorController. On success it builds a stepResult with
 * the requested step and a normalized subtype and passes it with the response to sendData; on any
 * other return code it only calls the view's onFinished so the view stops waiting.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;

import org.json.JSONException;
import org.json.JSONObject;

class MonitorQueryCallback implements JsonCallback {
    final MonitorController controller;
    final String step;
    final String subtype;

    MonitorQueryCallback(MonitorController controller, String step, String subtype) {
        this.controller = controller;
        this.step = step;
        this.subtype = subtype;
    }

    @Override
    public void onResult(int retCode, JSONObject json) throws JSONException {
        if (retCode == ReturnCodes.SUCCESS) {
            JSONObject stepResult = new JSONObject();
            stepResult.put("step", step);
            // A null subtype, or the text "null" in any case, is left out; otherwise families are
            // collapsed by prefix, so "redis2.8" gives "redis", "psql9.4" gives "postgre", and an
            // unmatched "mongo" is kept as is.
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
            if (controller.view != null) {
                controller.view.onFinished();
            }
        }
    }
}
