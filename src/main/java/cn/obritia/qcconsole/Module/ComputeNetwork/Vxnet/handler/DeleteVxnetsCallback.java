/*
 * Handles the DeleteVxnets reply for the list it was built with. On success the whole list goes to
 * onMultiSelect with the deleted state; on failure only the first entry, cast to String, is
 * toggled back to running. Either way the raw response is then forwarded with the "Delete" tag.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Vxnet.handler;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.cache.Constants;

import java.util.List;

import org.json.JSONObject;

class DeleteVxnetsCallback implements JsonCallback {

    final VxnetDataOperatorHanlder owner;
    final List vxnets;

    DeleteVxnetsCallback(VxnetDataOperatorHanlder h, List dataSet) {
        owner = h;
        vxnets = dataSet;
    }

    @Override
    public void onResult(int code, JSONObject root) {
        if (code == ReturnCodes.SUCCESS) {
            JSONObject fields = new JSONObject();
            JsonHelper.putJsonQuietly(fields, "vxnet_id", vxnets.get(0));
            JsonHelper.putJsonQuietly(fields, "status", Constants.STATE_DELETED);
            owner.operatorCallback.onMultiSelect(owner.getResourceKey(), vxnets, Constants.STATE_DELETED, true);
        } else {
            owner.operatorCallback.onItemToggled((String) vxnets.get(0), Constants.STATE_RUNNING, false);
        }
        owner.operatorCallback.onResponse(code, root, "Delete");
    }
}
