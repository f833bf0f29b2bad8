/*
 * Handles the DescribeResourceGroupItems reply that
 * ResourceOperatorController.requestResourceGroups sends. On success it collects each resource_id
 * from resource_group_item_set into the controller's resourceIds and continues with
 * loadWithResourceIds. On failure it shows the server's message as a toast.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupItemsCallback implements JsonCallback {
    GroupItemsCallback(ResourceOperatorController resourceOperatorController) {
        outer = resourceOperatorController;
    }

    final ResourceOperatorController outer;

    @Override
    public void onResult(int retCode, org.json.JSONObject jsonObject) {
        if (retCode == ReturnCodes.SUCCESS) {
            // A fresh list on every reply, so ids from an earlier group reply never mix in. An
            // empty or missing item set leaves it empty, and loadWithResourceIds then shows an
            // empty list without sending a request.
            outer.resourceIds = new ArrayList<>();
            JSONArray items = JsonHelper.getJsonArrayField(jsonObject, "resource_group_item_set");
            if (items != null && items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = JsonHelper.getJsonObjectAt(items, i);
                    outer.resourceIds.add(JsonHelper.getStringOrEmpty(item, "resource_id"));
                }
            }
            outer.loadWithResourceIds();
        } else {
            CommonUtils.showToast(outer.context, retCode, CommonUtils.getJsonString(jsonObject, "message"), 1);
        }
    }
}
