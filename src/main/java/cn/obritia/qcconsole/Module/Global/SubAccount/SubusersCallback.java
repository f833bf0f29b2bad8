/*
 * Handles the reply to a CreateSubUserSession call made by a SubusersListFragment. A success code
 * passes the whole JSON body to the fragment's buildReactInfo. Any other code shows the body's
 * "message" field in an OK dialog on the fragment's activity.
 */
package cn.obritia.qcconsole.Module.Global.SubAccount;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;

import org.json.JSONObject;

class SubusersCallback implements JsonCallback {

    final SubusersListFragment fragment;

    SubusersCallback(SubusersListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int responseCode, JSONObject content) {
        if (responseCode == ReturnCodes.SUCCESS) {
            fragment.buildReactInfo(content);
        } else {
            String message = JsonHelper.getStringOrEmpty(content, "message");
            QcViewUtil.showOkDialog(message, fragment.getActivity());
        }
    }
}
