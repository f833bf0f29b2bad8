/*
 * Applies a refreshed copy of the activity's target resource and announces its status. On success
 * the first parsed entity replaces configObject and the relations are refreshed. After every
 * reply, successful or not, a local broadcast carries the target resource id and the status read
 * from configObject.
 */
package cn.obritia.qcconsole.Module.Common;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class ResourceUpdateCallback implements JsonCallback {
    final BindingResourceActivity activity;

    ResourceUpdateCallback(BindingResourceActivity bindingResourceActivity) {
        this.activity = bindingResourceActivity;
    }

    @Override
    public void onResult(int code, JSONObject json) {
        if (code == ReturnCodes.SUCCESS) {
            List<JSONObject> entities = new ArrayList();
            BuzConfigHelper.addDataItems(this.activity.targetBuzType, json, entities);
            if (entities.size() > 0) {
                this.activity.configObject = (JSONObject) entities.get(0);
                this.activity.refreshRelations();
            }
        }
        // After a failure or an empty result configObject is unchanged, so the broadcast repeats
        // the status it held before.
        String resource_id_key = BuzConfigHelper.getIdKey(this.activity.targetBuzType);
        String status = JsonHelper.getStringOrEmpty(this.activity.configObject, Constants.STATUS_KEY);
        JSONObject jsonObject = new JSONObject();
        JsonHelper.putJsonQuietly(jsonObject, resource_id_key, this.activity.targetResourceId);
        JsonHelper.putJsonQuietly(jsonObject, Constants.STATUS_KEY, status);
        // The action is "NSNOTIFY_WS_" followed by the business type, all upper-cased, so type
        // "abc" gives "NSNOTIFY_WS_ABC".
        CommonUtils.sendLocalBroadcast(new StringBuilder("NSNOTIFY_WS_").append(this.activity.targetBuzType).toString().toUpperCase(), jsonObject.toString(), "ResourceUpdate");
    }
}
