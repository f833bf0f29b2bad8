/*
 * Handles one resource type's list reply for the overview. Non-empty results are merged into the
 * fragment under the group name. An empty result instead removes that group's view-history entry
 * from ResourceCache. Each reply lowers the fragment's pending-request count, and the list adapter
 * is redrawn when the count reaches zero.
 */
package cn.obritia.qcconsole.Module.Home;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.cache.ResourceCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class ListLoadCallback implements JsonCallback {
    final AllOverviewFragment fragment;
    final String resourceType;
    final String groupName;
    final String fallbackText;

    ListLoadCallback(AllOverviewFragment frag, String type, String group, String fallback) {
        fragment = frag;
        resourceType = type;
        groupName = group;
        fallbackText = fallback;
    }

    @Override
    public void onResult(int code, JSONObject json) {
        if (code == ReturnCodes.SUCCESS) {
            List<JSONObject> items = new ArrayList<JSONObject>();
            BuzConfigHelper.addDataItems(resourceType, json, items);
            if (items != null && items.size() >= 1) {
                fragment.mergeItems(groupName, resourceType, items);
            }
            else {
                ResourceCache.getInstance(fragment.getActivity()).removeViewHistory(groupName, fallbackText);
            }
        }

        // The count also drops for failed replies, so with 3 requests pending, the third reply of
        // any kind triggers notifyDataSetChanged.
        fragment.pendingRequests--;
        if (fragment.pendingRequests == 0) {
            fragment.listAdapter.notifyDataSetChanged();
        }
    }
}
