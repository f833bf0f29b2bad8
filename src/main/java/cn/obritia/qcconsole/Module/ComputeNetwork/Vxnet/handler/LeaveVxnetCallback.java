/*
 * Handles the LeaveVxnet reply. Only on success does it clear instance_ids on the handler's cached
 * VxNet data; if a callback is set, it marks the response as an updating job and forwards it
 * whatever the code.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Vxnet.handler;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import org.json.JSONObject;

class LeaveVxnetCallback implements JsonCallback {

    final VxnetDataOperatorHanlder owner;

    LeaveVxnetCallback(VxnetDataOperatorHanlder h) {
        owner = h;
    }

    @Override
    public void onResult(int code, JSONObject root) {
        if (code == ReturnCodes.SUCCESS) {
            // With this field gone, the next processDelete run, started from fetchWithTag, moves
            // past the remove-instances step.
            JsonHelper.putJsonQuietly(owner.vxnetData, "instance_ids", null);
        }
        if (owner.operatorCallback != null) {
            JsonHelper.putJsonQuietly(root, "job_mapping", "true");
            JsonHelper.putJsonQuietly(root, "job_statue", "updating");
            owner.operatorCallback.onResponse(code, root, "CreateSnapshot");
        }
    }
}
