/*
 * Handles one page of resources for ResourceOperatorController. It always calls showList first. On
 * success handleResponse appends the page and offset advances by the number of items added;
 * otherwise the error message is toasted.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;

class ListDataCallback implements JsonCallback {

    ListDataCallback(ResourceOperatorController resourceOperatorController) {
        outer = resourceOperatorController;
    }

    final ResourceOperatorController outer;

    @Override
    public void onResult(int retCode, org.json.JSONObject jsonObject) {
        // Runs before the result check so the refresh spinner stops even on failure. With offset 0
        // it also clears items, which is why originSize is read afterwards.
        outer.showList();
        if (retCode == ReturnCodes.SUCCESS) {
            int originSize = outer.items.size();
            outer.handleResponse(jsonObject);
            // Example: offset 10 with 10 items, a reply adding 7 gives 17 - 10 + 10 = 17, the
            // offset for the next page.
            outer.offset = outer.items.size() - originSize + outer.offset;
        } else {
            CommonUtils.showToast(outer.context, retCode, CommonUtils.getJsonString(jsonObject, "message"), 1);
        }

    }

}
