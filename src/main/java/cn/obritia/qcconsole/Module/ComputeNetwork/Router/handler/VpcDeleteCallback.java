/*
 * Forwards the DeleteRouters result unchanged to the listener held by the VPC handler when the
 * response arrives; nothing is reported if that listener is null.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Router.handler;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;

import org.json.JSONObject;

class VpcDeleteCallback implements JsonCallback {

    final VpcDataOperatorHanlder handler;

    VpcDeleteCallback(VpcDataOperatorHanlder handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(int retCode, JSONObject retJson) {
        if (handler.listener != null) {
            handler.listener.onResponse(retCode, retJson, "");
        }
    }
}
