/*
 * Receives a JSON API result and passes the response object, with its fragment, to
 * AttributeListFragment.access$3800; the status code is not used.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import org.json.JSONObject;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;

class AttributeListDataCallback implements JsonCallback {
    final AttributeListFragment fragment;

    AttributeListDataCallback(AttributeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, JSONObject data) {
        AttributeListFragment.access$3800(this.fragment, data);
    }
}
