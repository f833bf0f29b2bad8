/*
 * Finishes an unbind or relation query for one resource. It clears the activity's pending-load
 * entry, then either passes a successful reply to handleQueryResult or shows a toast for a failed
 * one. The loading dialog is dismissed in both cases.
 */
package cn.obritia.qcconsole.Module.Common;

import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import org.json.JSONObject;

class ResourceUnbindCallback implements JsonCallback {
    final String bindingFlag;
    final String name;
    final BindingResourceActivity class_name;

    ResourceUnbindCallback(BindingResourceActivity bindingresourceactivity, String str, String relationType) {
        this.class_name = bindingresourceactivity;
        this.name = str;
        this.bindingFlag = relationType;
    }

    @Override
    public void onResult(int code, JSONObject json) {
        if (this.class_name.loadingFlags != null) {
            // The key is the name followed directly by the relation type, so "a" and "b" give
            // "ab". It is removed before the code is checked, so a failed reply frees it too.
            this.class_name.loadingFlags.remove(this.name + this.bindingFlag);
        }
        if (code == ReturnCodes.SUCCESS) {
            // The relation type is added to the reply under "buzType", so handleQueryResult can
            // tell which relation the reply belongs to.
            JsonHelper.putJsonQuietly(json, "buzType", this.bindingFlag);
            this.class_name.handleQueryResult(json);
        } else {
            // The relation type is appended to the server message with no separator.
            CommonUtils.showToast(this.class_name.getActivity(), code, new StringBuilder(String.valueOf(CommonUtils.getJsonString(json, "message"))).append(this.bindingFlag).toString(), 1);
        }
        LoadingDialogUtil.dismissLoading();
    }
}
