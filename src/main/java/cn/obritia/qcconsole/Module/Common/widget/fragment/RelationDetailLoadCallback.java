/*
 * Handles the relation detail load response. On a SUCCESS code, the fragment's onLoadResult
 * receives the JSON and an empty list to fill; if any item lands in it, the first one becomes
 * fragment.itemData and is cached. Any other code does nothing.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class RelationDetailLoadCallback implements JsonCallback {
    private final RelationDetailInfoFragment fragment;
    RelationDetailLoadCallback(RelationDetailInfoFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onResult(int i, JSONObject jsonObject) {
        if (i == ReturnCodes.SUCCESS) {
            List<JSONObject> items = new ArrayList<JSONObject>();
            fragment.onLoadResult(jsonObject, items);
            if (items != null && items.size() > 0)
            {
                fragment.itemData = items.get(0);
                fragment.cacheItemData();
            }
        }
    }
}
