/*
 * Turns the reply to fetchWithBody's re-query of a single resource into a list of items and hands
 * it to the listener's onListLoaded.
 */
package cn.obritia.qcconsole.Module.Common.iservice.operator.impl;

import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;

import java.util.ArrayList;

import org.json.JSONObject;

class ItemListCallback implements JsonCallback {

    final BuzDefaultDataOperatorHanlder owner;
    final OperatorCallback listener;

    ItemListCallback(BuzDefaultDataOperatorHanlder owner, OperatorCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResult(int resultCode, JSONObject jsonData) {
        // On any code other than SUCCESS the listener is not called, so the caller gets no notice
        // of the failure.
        if (resultCode == ReturnCodes.SUCCESS) {

            ArrayList<JSONObject> items = new ArrayList<>();

            // Parsed with the owner's resourceId as it is when the reply arrives, not when the
            // call was made.
            BuzConfigHelper.addDataItems(owner.resourceId, jsonData, items);

            listener.onListLoaded(items);
        }

    }
}
