/*
 * Relays the result of an API call to the fragment's onLeaseInfoLoaded, passing the JSON body on
 * and ignoring the return code entirely.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;

import org.json.JSONObject;

class RelationDetailInfoCallback implements JsonCallback {
    private final RelationDetailInfoFragment fragment;
    RelationDetailInfoCallback(RelationDetailInfoFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onResult(int i, JSONObject jsonObject) {
        fragment.onLeaseInfoLoaded(jsonObject);
    }
}
