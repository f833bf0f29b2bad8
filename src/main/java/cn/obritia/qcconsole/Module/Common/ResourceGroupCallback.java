/*
 * Handles the reply to a resource group query. On success it collects the "resource_id" of each
 * entry in "resource_group_item_set" and passes the ids, together with the stored item, to the
 * activity. It calls loadMoreAssociations when isRebind is set and loadAssociationData otherwise.
 * Any other code shows a toast with the reply's message.
 */
package cn.obritia.qcconsole.Module.Common;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ResourceGroupCallback implements JsonCallback {
    final boolean isRebind;
    final JSONObject object;
    final BindingResourceActivity class_name;

    ResourceGroupCallback(BindingResourceActivity bindingresourceactivity, boolean z, JSONObject jSONObject) {
        this.class_name = bindingresourceactivity;
        this.isRebind = z;
        this.object = jSONObject;
    }

    @Override
    public void onResult(int code, JSONObject json) {
        if (code == ReturnCodes.SUCCESS) {
            List<String> orderIds = new ArrayList();
            JSONArray orders = JsonHelper.getJsonArrayField(json, "resource_group_item_set");
            // A missing or empty set yields the single id "empty_id", so on success the activity
            // never receives an empty list.
            if (orders == null || orders.length() <= 0) {
                orderIds.add("empty_id");
            } else {
                int i = 0;
                while (i < orders.length()) {
                    JSONObject order = JsonHelper.getJsonObjectAt(orders, i);
                    // Each entry contributes exactly one id, in the order of the set, so the list
                    // length matches the set length.
                    orderIds.add(JsonHelper.getStringOrEmpty(order, "resource_id"));
                    i++;
                }
            }
            if (this.isRebind) {
                this.class_name.loadMoreAssociations(this.object, orderIds);
                return;
            } else {
                this.class_name.loadAssociationData(this.object, orderIds);
                return;
            }
        }
        CommonUtils.showToast(this.class_name.getActivity(), code, CommonUtils.getJsonString(json, "message"), 1);
    }
}
