/*
 * Passes the response code and JSON of a parameter apply request to the fragment's onResponse,
 * tagged with the action name save.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;

import org.json.JSONObject;

class ResourceParameterApplyCallback implements JsonCallback {
    private final ResourceParameterFragment fragment;
    ResourceParameterApplyCallback(ResourceParameterFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onResult(int code, JSONObject jsonObject) {
        fragment.onResponse(code, jsonObject, "save");
    }
}
