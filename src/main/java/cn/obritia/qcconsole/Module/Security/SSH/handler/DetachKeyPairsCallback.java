/*
 * Passes the result of a DetachKeyPairs request to the operator listener whatever the return code.
 * Before that it marks the reply JSON with job_mapping "true" and job_statue "updating" and tags
 * the response with the detach action id.
 */
package cn.obritia.qcconsole.Module.Security.SSH.handler;

import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import org.json.JSONObject;

class DetachKeyPairsCallback implements JsonCallback {
    final SshDataOperatorHanlder handler;
    final OperatorCallback listener;

    DetachKeyPairsCallback(SshDataOperatorHanlder handler, OperatorCallback listener) {
        this.handler = handler;
        this.listener = listener;
    }


    @Override
    public void onResult(int rc, JSONObject json) {
        // With no listener, the reply is dropped.
        if (listener != null) {
            JsonHelper.putJsonQuietly(json, "job_mapping", "true");
            JsonHelper.putJsonQuietly(json, "job_statue", "updating");
            listener.onResponse(rc, json, "icon_opt_disconnecter_instance");
        }
    }
}
