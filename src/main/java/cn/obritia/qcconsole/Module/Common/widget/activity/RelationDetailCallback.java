/*
 * Passes each JSON API result and its request type unchanged to handleResponse on the relation
 * detail info fragment, holding no state of its own.
 */
package cn.obritia.qcconsole.Module.Common.widget.activity;

import org.json.JSONObject;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;

class RelationDetailCallback implements JsonCallback {
    final BuzRelationDetailActivity.BuzRelationDetailInfoFragment fragment;

    RelationDetailCallback(BuzRelationDetailActivity.BuzRelationDetailInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int requestType, JSONObject response) {
        this.fragment.handleResponse(requestType, response);
    }
}
