/*
 * Receives the vxnet list response for VpcVxnetsFragment. It ends the refresh, then either appends
 * the returned vxnets or shows the error message in a toast.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Router;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;

import org.json.JSONObject;

class VpcVxnetsCallback implements JsonCallback {

    final VpcVxnetsFragment vxnetsFragment;

    VpcVxnetsCallback(VpcVxnetsFragment param) {
        this.vxnetsFragment = param;
    }

    @Override
    public void onResult(int returnCode, JSONObject jsonObject) {
        // The refresh ends whatever the return code.
        vxnetsFragment.finishRefresh();
        if (returnCode == ReturnCodes.SUCCESS) {
            // Page 0 means a fresh load, so old items are cleared before appending; later pages
            // are added after the existing ones.
            if (vxnetsFragment.pageIndex == 0) {
                vxnetsFragment.vxnetItems.clear();
            }
            vxnetsFragment.appendVxnets(jsonObject);
        } else {
            CommonUtils.showToast(vxnetsFragment.getActivity(),returnCode, CommonUtils.getJsonString(jsonObject, "message"), 1);
        }
    }

}
