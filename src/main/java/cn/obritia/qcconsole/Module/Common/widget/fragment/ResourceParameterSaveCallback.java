/*
 * Handles a parameter load response. The refresh indicator is always stopped and the loading
 * dialog always dismissed, whatever the outcome. On success the result is applied to the fragment
 * and the API cache cleared; on failure a toast shows the code and server message.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;

import org.json.JSONObject;

class ResourceParameterSaveCallback implements JsonCallback {
    private final ResourceParameterFragment fragment;
    ResourceParameterSaveCallback(ResourceParameterFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onResult(int code, JSONObject result) {
        fragment.finishRefresh();
        if (code == ReturnCodes.SUCCESS) {
            // When pageIndex is 0, the old items are removed first, so the first page's result is
            // applied to an empty list.
            if (fragment.pageIndex == 0) {
                fragment.items.clear();
            }
            fragment.applyParameterValue(result);
            // Drops cached responses so later calls do not return data from before this result.
            ApiClient.getInstance().clearCache();
        } else {
            CommonUtils.showToast(fragment.getActivity(), code, CommonUtils.getJsonString(result, "message"), 1);
        }
        LoadingDialogUtil.dismissLoading();
    }
}
