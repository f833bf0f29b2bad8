/*
 * Passes the result of a leaveVxnet request to the listener after adding the target status, the
 * resource type and the item's id to the response.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Router.handler;

import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.cache.Constants;

import org.json.JSONObject;

class RouterLeaveVxnetCallback implements JsonCallback {

    final RouterDataOperatorHanlder routerHandler;
    final OperatorCallback listener;
    /**
     * Holds the target status given by the handler, not a router id.
     */
    final String routeId;
    final JSONObject item;

    RouterLeaveVxnetCallback(RouterDataOperatorHanlder routerHandler, OperatorCallback listener,
                                     String routeId, JSONObject item) {
        this.routerHandler = routerHandler;
        this.listener = listener;
        this.routeId = routeId;
        this.item = item;
    }

    @Override
    public void onResult(int retCode, JSONObject retJson) {
        // The response is annotated and forwarded for failures as well as success; nothing happens
        // without a listener.
        if (listener != null) {
            JsonHelper.putJsonQuietly(retJson, "target_status", routeId);
            JsonHelper.putJsonQuietly(retJson, Constants.BUZ_TYPE, routerHandler.resourceId);
            // The id is read from the item under the key the resource configuration names as its
            // id key.
            JsonHelper.putJsonQuietly(retJson, Constants.RESOURCE_ID,
                    JsonHelper.getStringOrEmpty(item, BuzConfigHelper.getIdKey(routerHandler.resourceId)));
            listener.onResponse(retCode, retJson, "");
        }
    }
}
