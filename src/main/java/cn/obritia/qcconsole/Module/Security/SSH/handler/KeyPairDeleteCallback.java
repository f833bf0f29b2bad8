/*
 * Finishes a DeleteKeyPairs request. On success it marks the original item data as deleted and
 * reports that state change for the first key pair id. In every case it then passes the raw result
 * on to the listener.
 */
package cn.obritia.qcconsole.Module.Security.SSH.handler;

import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.cache.Constants;

import java.util.List;

import org.json.JSONObject;

class KeyPairDeleteCallback implements JsonCallback {
    final SshDataOperatorHanlder handler;
    final OperatorCallback listener;
    final JSONObject itemData;
    final List keyPairIds;

    KeyPairDeleteCallback(SshDataOperatorHanlder handler, OperatorCallback itemClickListener, JSONObject data, List keyPairIds) {
        this.handler = handler;
        this.listener = itemClickListener;
        this.itemData = data;
        this.keyPairIds = keyPairIds;
    }


    @Override
    public void onResult(int rc, JSONObject json) {
        if (rc == ReturnCodes.SUCCESS) {
            if (listener != null) {
                JsonHelper.putJsonQuietly(itemData, "status", Constants.STATE_DELETED);
                // Only element 0 is reported; SshDataOperatorHanlder builds this list with exactly
                // one id. The false flag differs from the true used for status updates in
                // fetchWithBody.
                listener.onItemToggled((String) keyPairIds.get(0), Constants.STATE_DELETED, false);
            }
        }
        if (listener != null) {
            listener.onResponse(rc, json, "");
        }
    }
}
