/*
 * Handles the reply to the fragment's resource-list request. It always ends the refresh first,
 * then on success passes the result to the fragment, otherwise shows the returned message in a
 * toast.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Vxnet;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;

import org.json.JSONObject;

class ResourceListCallback implements JsonCallback {

    final VxentResourceFragment fragment;

    ResourceListCallback(VxentResourceFragment f) {
        fragment = f;
    }

    @Override
    public void onResult(int code, JSONObject root) {
        fragment.finishRefresh();
        if (code == ReturnCodes.SUCCESS) {
            int pageIndex = fragment.pageIndex;
            // On the first page the old items are dropped, so a refresh replaces the list; later
            // pages append to it.
            if (pageIndex == 0) {
                fragment.resources.clear();
            }
            fragment.onResourcesLoaded(root);
        } else {
            CommonUtils.showToast(fragment.getActivity(), code, CommonUtils.getJsonString(root, "message"), 1);
        }
    }
}
