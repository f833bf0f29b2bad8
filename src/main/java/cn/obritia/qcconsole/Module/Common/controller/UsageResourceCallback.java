/*
 * Receives ScriptEngine's converted line data for a usage query and forwards it to handleResponse,
 * id first, with the resource_id from the original API response that onUsage then reports as the
 * resource.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.script.ScriptResultCallback;

import org.json.JSONObject;

class UsageResourceCallback implements ScriptResultCallback {
    final UsageController controller;
    final JSONObject resource;

    UsageResourceCallback(UsageController controller, JSONObject resource) {
        this.controller = controller;
        this.resource = resource;
    }

    @Override
    public void onResult(String data) {
        String id = JsonHelper.getStringOrEmpty(resource, "resource_id");
        controller.handleResponse(id, data);
    }
}
