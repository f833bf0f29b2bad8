/*
 * Handles the LeaveRouter result of a router delete: success continues the delete, failure ends it
 * and reports the error.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Router.handler;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import org.json.JSONObject;

class RouterLeaveRetryCallback implements JsonCallback {

    final RouterDataOperatorHanlder handler;

    RouterLeaveRetryCallback(RouterDataOperatorHanlder handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(int retCode, JSONObject retJson) {
        if (retCode == ReturnCodes.SUCCESS) {
            // Clearing vxnets makes the rerun of deleteRouter find no attached networks, so it
            // sends DeleteRouters instead of showing the dialog again.
            JsonHelper.putJsonQuietly(handler.routerData, "vxnets", null);
            handler.deleteRouter();
        } else {
            if (handler.listener != null) {
                handler.listener.onResponse(retCode, retJson, "");
            }
        }

    }
}
