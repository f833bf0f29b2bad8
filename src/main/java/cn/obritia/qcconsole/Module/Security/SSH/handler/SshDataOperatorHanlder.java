/*
 * Runs key pair operations for the item operator framework. fetch maps an action id to an API
 * request: "Delete" sends DeleteKeyPairs for the item's id, and "icon_opt_disconnecter_instance"
 * sends DetachKeyPairs for that id plus the item's instance_ids. The matching callback then
 * reports back to the listener. fetchWithBody applies a pushed status update to the item JSON and
 * tells the listener which state to show.
 */
package cn.obritia.qcconsole.Module.Security.SSH.handler;

import android.content.Context;

import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.Module.Common.iservice.operator.impl.BuzDefaultDataOperatorHanlder;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SshDataOperatorHanlder extends BuzDefaultDataOperatorHanlder {

    /**
     * Reads the id under the key given by getResourceKey and wraps it in a one-element list, so a
     * missing id still yields a list of size one.
     */
    private List<String> collectIds(JSONObject data) {
        String id = JsonHelper.getStringOrEmpty(data, getResourceKey());
        List<String> idLst = new ArrayList<>();
        idLst.add(id);
        return idLst;
    }

    @Override
    public void fetch(Context context, String actionId, JSONObject data, OperatorCallback listener) {
        // Action ids other than these two are ignored, and no request is made.
        if ("Delete".equals(actionId)) {
            List<String> ids = collectIds(data);
            Map<String, Object> requestMap = new HashMap<>();
            requestMap.put(Constants.ACTION, "DeleteKeyPairs");
            requestMap.put("keypairs", ids);
            ApiClient.getInstance().callApi(requestMap, new KeyPairDeleteCallback(this, listener, data, ids));
        } else if ("icon_opt_disconnecter_instance".equals(actionId)) {
            List<String> keyPairIds = collectIds(data);
            JSONArray instancesFld = JsonHelper.getJsonArrayField(data, "instance_ids");
            List<String> instIds = new ArrayList<>();
            // Without an instance_ids array, the request is still sent with an empty instances
            // list.
            if (instancesFld != null) {
                for (int i = 0; i < instancesFld.length(); i++) {
                    instIds.add(JsonHelper.getStringAt(instancesFld, i));
                }
            }

            Map<String, Object> requestMap = new HashMap<>();
            requestMap.put(Constants.ACTION, "DetachKeyPairs");
            requestMap.put("keypairs", keyPairIds);
            requestMap.put("instances", instIds);
            ApiClient.getInstance().callApi(requestMap, new DetachKeyPairsCallback(this, listener));
        }

    }

    @Override
    public void fetchWithBody(String acId, JSONObject reqData, JSONObject data, OperatorCallback listener) {
        //request更新状态
        if ("ResourceUpdate".equals(acId) || "ResourceDelete".equals(acId)) {
            String resId = JsonHelper.getStringOrEmpty(reqData, getResourceKey());
            String instState = JsonHelper.getStringOrEmpty(reqData, "status");
            String transState = JsonHelper.getStringOrEmpty(reqData, "transition_status");
            String item = JsonHelper.getStringOrEmpty(data, "status");
            // A non-empty status takes priority: it is stored, transition_status is cleared, and
            // the listener is told with true. Otherwise a non-empty transition_status is stored
            // and reported. If both are empty, transition_status is cleared and the item's
            // existing status is reported with false. For example, reqData {status: "available"}
            // sets status to available and reports it, while {transition_status: "deleting"} only
            // updates the transition.
            if (!TextFormatUtil.isEmpty(instState)) {
                JsonHelper.putJsonQuietly(data, "status", instState);
                JsonHelper.putJsonQuietly(data, "transition_status", "");
                listener.onItemToggled(resId, instState, true);
            } else if (!TextFormatUtil.isEmpty(transState)) {
                JsonHelper.putJsonQuietly(data, "transition_status", transState);
                listener.onItemToggled(resId, transState, true);
            } else if (TextFormatUtil.isEmpty(transState)) {
                JsonHelper.putJsonQuietly(data, "transition_status", "");
                listener.onItemToggled(resId, item, false);
            }
        }
    }
}
