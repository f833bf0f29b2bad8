/*
 * Finishes an operator call from fetch by adding the target status, the resource type and the
 * item's id to the reply and passing it to the listener with an empty tag, whatever the result
 * code.
 */
package cn.obritia.qcconsole.Module.Common.iservice.operator.impl;

import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.cache.Constants;

import org.json.JSONObject;

class StatusUpdateCallback implements JsonCallback {

    final BuzDefaultDataOperatorHanlder owner;
    final OperatorCallback listener;
    final String targetStatus;
    final JSONObject itemData;

    StatusUpdateCallback(BuzDefaultDataOperatorHanlder owner,
                         OperatorCallback listener,
                         String targetStatus,
                         JSONObject itemData) {
        this.owner = owner;
        this.listener = listener;
        this.targetStatus = targetStatus;
        this.itemData = itemData;
    }

    @Override
    public void onResult(int resultCode, JSONObject jsonData) {
        // With no listener the reply is dropped and nothing is added to it.
        if (null != listener) {
            // The reply object itself is changed, so the listener sees these fields alongside the
            // server's own.
            JsonHelper.putJsonQuietly(jsonData, "target_status", targetStatus);
            JsonHelper.putJsonQuietly(jsonData, Constants.BUZ_TYPE, owner.resourceId);
            // The id is read from the item that was operated on, using the owner's id key for its
            // resource type.
            JsonHelper.putJsonQuietly(jsonData, Constants.RESOURCE_ID,
                    JsonHelper.getStringOrEmpty(itemData, BuzConfigHelper.getIdKey(owner.resourceId)));
            listener.onResponse(resultCode, jsonData,
                    "");
        }
    }
}
