/*
 * Handles the LeaveRouter reply. Whatever the code, it clears the router field on the handler's
 * cached VxNet data, then, if a callback is set, marks the response as an updating job and
 * forwards it.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Vxnet.handler;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import org.json.JSONObject;

class LeaveRouterCallback implements JsonCallback {

    final VxnetDataOperatorHanlder owner;

    LeaveRouterCallback(VxnetDataOperatorHanlder h) {
        owner = h;
    }

    @Override
    public void onResult(int code, JSONObject root) {
        JsonHelper.putJsonQuietly(owner.vxnetData, "router", null);
        if(owner.operatorCallback!=null){
            JsonHelper.putJsonQuietly(root, "job_mapping", "true");
            JsonHelper.putJsonQuietly(root, "job_statue", "updating");
            owner.operatorCallback.onResponse(code,root,"CreateSnapshot");
        }
    }
}
