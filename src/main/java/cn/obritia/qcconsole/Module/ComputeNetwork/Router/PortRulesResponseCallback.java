/*
 * Handles the port-rule list response. On success it gathers the items for the fragment's resource
 * type, turns each item's "disabled" flag into a status value and passes the list to the
 * fragment's onListLoaded. Any other status code is dropped without calling the fragment.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Router;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class PortRulesResponseCallback implements JsonCallback {
    final RouterPortRulesListFragment fragment;

    PortRulesResponseCallback(final RouterPortRulesListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int statusCode, JSONObject responseData) {
        if (statusCode == ReturnCodes.SUCCESS) {
            List<JSONObject> items = new ArrayList<JSONObject>();
            String resourceType = this.fragment.resourceType;
            BuzConfigHelper.addDataItems(resourceType, responseData, items);
            for (int i = 0; i < items.size(); i++) {
                JSONObject itemData = items.get(i);
                String disabled = JsonHelper.getStringOrEmpty(itemData, "disabled");
                // The flag is inverted into a status: "1" (disabled) gives "enabled_0" and "0"
                // gives "enabled_1". Any other value, including a missing one, leaves the item's
                // status as it was.
                if ("1".equals(disabled)) {
                    JsonHelper.putJsonQuietly(itemData, "status", "enabled_0");
                } else if ("0".equals(disabled)) {
                    JsonHelper.putJsonQuietly(itemData, "status", "enabled_1");
                }
            }
            this.fragment.onListLoaded(items);
        }
    }
}
