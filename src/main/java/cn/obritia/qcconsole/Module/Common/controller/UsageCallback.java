/*
 * Handles the usage query started by UsageController.queryUsage: on success it passes the response
 * to sendData with a stepResult holding only Constants.DEFAULT_PERIOD as step and no subtype;
 * otherwise it calls the view's onFinished directly.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.cache.Constants;

import org.json.JSONException;
import org.json.JSONObject;

class UsageCallback implements JsonCallback {
    final UsageController controller;

    UsageCallback(UsageController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(int retCode, JSONObject json) throws JSONException {
        if (retCode == ReturnCodes.SUCCESS) {
            JSONObject stepResult = new JSONObject();
            stepResult.put("step", Constants.DEFAULT_PERIOD);
            controller.sendData(json, stepResult);
        } else {
            controller.view.onFinished();
        }
    }
}
