/*
 * Forwards every list reply, success or not, to the owning handler's onDataLoaded.
 */
package cn.obritia.qcconsole.Module.Common.iservice.operator.impl;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;

import org.json.JSONObject;

class ListLoadCallback implements JsonCallback {
    final BuzDefaultDataHanlder owner;

    ListLoadCallback(BuzDefaultDataHanlder owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int resultCode, JSONObject jsonData) {
        owner.onDataLoaded(resultCode, jsonData);
    }
}
