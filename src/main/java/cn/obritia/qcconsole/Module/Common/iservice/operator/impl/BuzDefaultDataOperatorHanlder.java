/*
 * Runs operations on resources whose type is held in resourceId, set by cancel, and reports
 * results to an OperatorCallback. In fetch, CreateSnapshot goes through a reused
 * CreateSnapshotServiceDialog, whose onResult forwards to the stored listener. Other operators
 * build params through BuzConfigHelper, log an Answers content-view event and call the API with a
 * StatusUpdateCallback that carries the target status. fetchWithTag and fetchWithBody react to
 * status changes, either re-querying one resource and handing the list to ItemListRefreshCallback
 * or ItemListCallback, or toggling the item on the callback directly. cancel has to run first,
 * since resourceId drives every lookup.
 */
package cn.obritia.qcconsole.Module.Common.iservice.operator.impl;

import android.content.Context;

import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorService;
import cn.obritia.qcconsole.Module.Common.widget.dailog.CreateSnapshotServiceDialog;
import cn.obritia.qcconsole.Module.Common.widget.dailog.SnapshotDialogCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.BuzHelper;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import com.crashlytics.android.answers.Answers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BuzDefaultDataOperatorHanlder extends AbstractDataOperatorHanlder implements OperatorService, SnapshotDialogCallback {

    /**
     * Item of the last CreateSnapshot call; getResources reads the ids for the dialog from it, so
     * it is null before that call.
     */
    private JSONObject jsonObject;
    private OperatorCallback listener;
    /**
     * Created on the first CreateSnapshot and reused after that.
     */
    private CreateSnapshotServiceDialog dialog;

    @Override
    public List getItems() {
        return BuzConfigHelper.getOperatorList(resourceId);
    }

    @Override
    public void onResult(int code, JSONObject jsonObject) {
        // listener is set only by a CreateSnapshot fetch; the "CreateSnapshot" tag tells the
        // caller which operation answered.
        if (null != listener) {
            listener.onResponse(code, jsonObject,
                    "CreateSnapshot");
        }
    }

    @Override
    public void fetch(Context context, String operator,
                      final JSONObject jsonObject,
                      final OperatorCallback callback) {
        if ("CreateSnapshot".equals(operator)) {
            this.listener = callback;
            this.jsonObject = jsonObject;
            if (null == dialog) {
                dialog = new CreateSnapshotServiceDialog(this);
            }
            dialog.fetchPrice(context);
        } else {
            // Anonymous subclass whose initializer adds the single item, giving the one-element
            // list that buildOperatorParams takes.
            ArrayList<JSONObject> array = new ArrayList<JSONObject>() {{
                add(jsonObject);
            }};
            Map<String, Object> params = BuzConfigHelper.buildOperatorParams(resourceId, operator, array);
            // The status the operator should lead to is looked up before the call and passed to
            // StatusUpdateCallback, which adds it to the reply.
            String statusName = BuzConfigHelper.getTargetStatus(resourceId, operator);
            if (null != params && params.size() > 0) {
                // The event is named after the params' "action" entry, so it is logged only when
                // params were built.
                Answers.getInstance().logContentView(QcViewUtil.createContentViewEvent((String) params.get("action"), Constants.OPERATOR_ROLE, Constants.OPERATOR_KEY));
                ApiClient.getInstance().callApi(params, new StatusUpdateCallback(this, callback, statusName, jsonObject));
            } else {
                // No params means nothing to call, so the caller gets SUCCESS at once with a
                // processing message built from the item's current status and an empty tag.
                String status = JsonHelper.getStringOrEmpty(jsonObject, "status");
                if (null != callback) {
                    callback.onResponse(ReturnCodes.SUCCESS, JsonHelper.buildProcessingMessage(status), "");
                }
            }
        }
    }

    @Override
    public void cancel(String s) {
        // Despite the name, this stores the resource type key that every BuzConfigHelper lookup
        // here uses.
        resourceId = s;
    }


    /**
     * 当资源的状态成功时，刷新数据列表
     *
     * @param operator
     * @param jsonObject
     * @param tag
     * @param callback
     */

    @Override
    public void fetchWithTag(String operator, JSONObject jsonObject, final String tag, final OperatorCallback callback) {
        // Only a status of exactly "successful" with a non-empty tag triggers a re-query;
        // otherwise the callback is never invoked.
        if ("successful".equals(JsonHelper.getStringOrEmpty(jsonObject, "status")) && !TextFormatUtil.isEmpty(tag)) {
            final List<String> array = new ArrayList<String>();
            array.add(tag);
            // The tag is used as the single id to query.
            Map<String, Object> params = BuzConfigHelper.buildQueryParams(resourceId, array);
            ApiClient.getInstance().callApi(params, new ItemListRefreshCallback(this, callback));
        }
    }

    @Override
    public void fetchWithBody(String operator, JSONObject jsonObject, JSONObject body, OperatorCallback callback) {
        if ("ResourceUpdate".equals(operator) || "ResourceDelete".equals(operator)) {
            // Other operators are ignored; for these two the item's id is read with the type's id
            // key.
            final String rescId = JsonHelper.getStringOrEmpty(jsonObject, getResourceKey());
            String status = JsonHelper.getStringOrEmpty(jsonObject, "status");
            String temp = JsonHelper.getStringOrEmpty(jsonObject, "transition_status");
            // Read before the writes below so that the body's previous status can be restored when
            // neither status is present.
            String originalStatus = JsonHelper.getStringOrEmpty(body, "status");
            if (!TextFormatUtil.isEmpty(status)) {
                // A final status replaces the body's status and clears its transition status.
                JsonHelper.putJsonQuietly(body, "status", status);
                JsonHelper.putJsonQuietly(body, "transition_status", "");
                // A deleted item is toggled off directly, since re-querying it would find nothing.
                if (Constants.STATE_DELETED.equals(status)) {
                    callback.onItemToggled(rescId, status, false);
                } else {
                    List<String> array = new ArrayList<String>() {{
                        add(rescId);
                    }};
                    // Any other final status re-queries the one resource, and ItemListCallback
                    // passes the fresh list to onListLoaded.
                    Map<String, Object> params = BuzConfigHelper.buildQueryParams(resourceId, array);
                    ApiClient.getInstance().callApi(params, new ItemListCallback(this, callback));
                }
            } else {
                if (!TextFormatUtil.isEmpty(temp)) {
                    // Hyphens become underscores, e.g. "shutting-down" becomes "shutting_down",
                    // and the item is toggled as still in transition.
                    String mTemp = temp.replace("-", "_");
                    JsonHelper.putJsonQuietly(body, "transition_status", mTemp);
                    callback.onItemToggled(rescId, mTemp, true);
                } else if (TextFormatUtil.isEmpty(temp)) {
                    JsonHelper.putJsonQuietly(body, "transition_status", "");
                    callback.onItemToggled(rescId, originalStatus, false);
                }
            }
        }
    }

    private List<String> collectIds(JSONObject jsonObject) {
        // Wraps the value under the type's id key into a list through BuzHelper.
        return BuzHelper.wrapAsList(jsonObject, getResourceKey());
    }

    public String getResourceKey() {
        return BuzConfigHelper.getIdKey(resourceId);
    }

    /**
     * Nothing happens when the snapshot dialog closes.
     */
    @Override
    public void onDismissed() {

    }

    @Override
    public List<String> getResources() {
        // Uses the item stored by the last CreateSnapshot fetch.
        return collectIds(jsonObject);
    }

}
