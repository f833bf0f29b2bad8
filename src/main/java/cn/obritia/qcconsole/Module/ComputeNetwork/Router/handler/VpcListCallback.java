/*
 * Delivers a VPC router record, reloaded after a status event, to the listener as a new item list.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Router.handler;

import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;

import java.util.ArrayList;

import org.json.JSONObject;

class VpcListCallback implements JsonCallback {

    final VpcDataOperatorHanlder handler;
    final OperatorCallback listener;

    VpcListCallback(VpcDataOperatorHanlder handler, OperatorCallback listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void onResult(int retCode, JSONObject retJson) {
        // Failures are not reported; on success the listener is called without a null check.
        if (retCode == ReturnCodes.SUCCESS) {
            ArrayList<JSONObject> items = new ArrayList<>();
            // Items are extracted according to the handler's resource id configuration.
            BuzConfigHelper.addDataItems(handler.resourceId, retJson, items);
            listener.onListLoaded(items);
        }
    }
}
