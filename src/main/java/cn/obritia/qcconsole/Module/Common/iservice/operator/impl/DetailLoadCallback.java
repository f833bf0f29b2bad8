/*
 * Handles the reply to BuzDefaultDataHanlder.showDialog's single-item query: on success it parses
 * the reply with the owner's typeKey and shows the first item through showInfo, and otherwise it
 * shows a toast.
 */
package cn.obritia.qcconsole.Module.Common.iservice.operator.impl;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class DetailLoadCallback implements JsonCallback {

    final BuzDefaultDataHanlder owner;

    DetailLoadCallback(BuzDefaultDataHanlder owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int resultCode, JSONObject jsonData) {
        if (resultCode == ReturnCodes.SUCCESS) {

            List items = new ArrayList<JSONObject>();

            // Parsed with the owner's current typeKey, so a type change before the reply arrives
            // changes how the reply is read.
            BuzConfigHelper.addDataItems(owner.typeKey, jsonData, items);

            if (items.size() > 0) {
                // Only the first item is used, even if the reply holds several.
                owner.showInfo(owner.context, (JSONObject) items.get(0));
            } else {
                CommonUtils.showToast(owner.context, resultCode,
                        ResourceUtils.getString(R.string.resource_not_exist), 0);
            }
        } else {
            // Failures show the server's "message" field with the result code.
            CommonUtils.showToast(owner.context, resultCode,
                    CommonUtils.getJsonString(jsonData, "message"), 1);
        }
    }
}
