/*
 * Sets the side panel's shared groups to the "shared_resource_group_set" array on success, or to
 * null on failure. updateShareGroup is called in both cases, so the panel always follows the
 * latest reply.
 */
package cn.obritia.qcconsole.Module.Home;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import org.json.JSONObject;

class SharedGroupCallback implements JsonCallback {
    final HomeLeftFragment fragment;
    SharedGroupCallback(HomeLeftFragment frag){fragment=frag;}

    @Override
    public void onResult(int code, JSONObject json) {
        if (code == ReturnCodes.SUCCESS) {
            fragment.sharedGroups = JsonHelper.getJsonArrayField(json, "shared_resource_group_set");
        }
        else {
            fragment.sharedGroups = null;
        }

        fragment.updateShareGroup();
    }
}
