/*
 * Handles a page reply for ChartListPresenter. On success handleLoadedData extends allItems,
 * offset grows by the count added, and the list may be marked finished. On error the list is
 * always marked finished and the message is shown.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;

class ResourceListCallback implements JsonCallback {

    ResourceListCallback(ChartListPresenter chartListPresenter) {
        outer = chartListPresenter;
    }

    final ChartListPresenter outer;


    @Override
    public void onResult(int retCode, org.json.JSONObject jsonObject) {
        // Read before resetIfFirstPage, so the adapter is notified only when chart rows were
        // present before this reply.
        int currentSize = outer.chartItems.size();
        outer.resetIfFirstPage();
        if (retCode == ReturnCodes.SUCCESS) {
            int previousTotal = outer.allItems.size();
            outer.handleLoadedData(jsonObject);
            outer.offset += (outer.allItems.size() - previousTotal);
            // Example: offset 10 and 10 cached items, a reply adding none leaves offset 10 ==
            // previousTotal, so loading ends. An offset still 0 after the update means nothing has
            // loaded at all.
            if (outer.offset == 0 || outer.offset == previousTotal) {
                outer.emptyResult = true;
                outer.onFinished();
            }
            if (currentSize > 0) {
                outer.adapter.notifyDataSetChanged();
            }
        } else {
            outer.emptyResult = true;
            outer.onFinished();
            CommonUtils.showToast(outer.context, retCode, CommonUtils.getJsonString(jsonObject, "message"), 1);
        }
    }
}
