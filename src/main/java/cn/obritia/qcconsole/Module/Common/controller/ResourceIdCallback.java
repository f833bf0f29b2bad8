/*
 * Receives ScriptEngine's converted line data and forwards it to handleMeterData together with the
 * resource_id read from the original API response, which the view later receives as its
 * resourceName argument.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.script.ScriptResultCallback;

import org.json.JSONObject;

class ResourceIdCallback implements ScriptResultCallback {
    final MonitorController controller;
    final JSONObject resource;

    ResourceIdCallback(MonitorController controller, JSONObject resource) {
        this.controller = controller;
        this.resource = resource;
    }

    @Override
    public void onResult(String datas) {
        String id = JsonHelper.getStringOrEmpty(resource, "resource_id");
        controller.handleMeterData(datas, id);
    }
}
