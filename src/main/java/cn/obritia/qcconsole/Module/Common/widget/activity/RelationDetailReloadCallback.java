/*
 * Relays each API result, with its request type, to the same fragment handleResponse that
 * RelationDetailCallback uses, so both callbacks end in one handler.
 */
package cn.obritia.qcconsole.Module.Common.widget.activity;

import org.json.JSONObject;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;

class RelationDetailReloadCallback implements JsonCallback {
    final BuzRelationDetailActivity.BuzRelationDetailInfoFragment fragment;

    RelationDetailReloadCallback(BuzRelationDetailActivity.BuzRelationDetailInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int requestType, JSONObject response) {
        this.fragment.handleResponse(requestType, response);
    }
}
