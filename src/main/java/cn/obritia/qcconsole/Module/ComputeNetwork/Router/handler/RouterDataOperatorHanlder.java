/*
 * Carries out router actions for an operator screen. A Delete first collects the router's attached
 * networks other than "vxnet-0"; if there are any, the user confirms, LeaveRouter detaches them,
 * and its callback reruns the delete, which then sends DeleteRouters and reports through the
 * stored listener. A leaveVxnet action sends the configured request with "vxnet-0" filtered out,
 * and pushed resource events update the cached item or reload it. A new Delete on the same
 * instance replaces the shared fields that pending callbacks of an earlier one read.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Router.handler;

import android.content.Context;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.Module.Common.iservice.operator.impl.BuzDefaultDataOperatorHanlder;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouterDataOperatorHanlder extends BuzDefaultDataOperatorHanlder {

    /**
     * Router item of the Delete in progress; package-private so the retry callback can clear its
     * networks and rerun the delete.
     */
    JSONObject routerData;

    OperatorCallback listener;
    private Context context;
    /**
     * Networks to detach, rebuilt by each deleteRouter call and sent by leaveRouter, which
     * therefore must run after deleteRouter has filled it.
     */
    private List<String> vxnetIds = null;

    final void leaveRouter(String routerId) {
        Map<String, Object> params = new HashMap<>();
        params.put(Constants.ACTION, "LeaveRouter");
        params.put("vxnets", vxnetIds);
        params.put("router", routerId);
        ApiClient.getInstance().callApi(params, new RouterLeaveRetryCallback(this));
    }

    final void deleteRouter() {
        vxnetIds = new ArrayList<>();
        final String routerId = JsonHelper.getStringOrEmpty(routerData, "router_id");

        if (routerData != null) {
            JSONArray vxnets = JsonHelper.getJsonArrayField(routerData, "vxnets");

            if (vxnets != null && vxnets.length() > 0) {
                boolean hasNet = false;

                for (int i = 0; i < vxnets.length(); i++) {
                    JSONObject item = JsonHelper.getJsonObjectAt(vxnets, i);
                    final String vxnetId = JsonHelper.getStringOrEmpty(item, "vxnet_id");

                    // "vxnet-0" is never collected, so a router attached only to it is deleted
                    // straight away without the dialog.
                    if (vxnetId != null && !"vxnet-0".equals(vxnetId)) {
                        vxnetIds.add(vxnetId);
                        hasNet = true;
                    }
                }

                if (hasNet) {
                    final String str = CommonUtils.translate("vnet_needLeaveRouter");
                    final String description = ResourceUtils.getString(R.string.model_vxnet_description2);
                    final String CMD_WORD = CommonUtils.translate("Leave");
                    // The joined message and description serve as the format string, and the
                    // translated leave word plus "?" is its argument.
                    final String alertStr = String.format(str + "\n" + description, CMD_WORD + "?");

                    QcViewUtil.showConfirmDialog(alertStr, context,
                            new RouterLeaveDialogListener(this, routerId));
                    // Stops here: deletion resumes only through the dialog listener and the
                    // LeaveRouter callback.
                    return;
                }
            }
        }

        List<String> routers = new ArrayList<String>() {
            {
                add(routerId);
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put(Constants.ACTION, "DeleteRouters");
        params.put("routers", routers);
        ApiClient.getInstance().callApi(params, new RouterDeleteCallback(this));
    }

    @Override
    public void fetch(Context context, String action, final JSONObject item, OperatorCallback listener) {
        if ("Delete".equals(action)) {
            this.context = context;
            this.routerData = item;
            this.listener = listener;
            deleteRouter();
        } else if ("leaveVxnet".equals(action)) {
            final List<JSONObject> items = new ArrayList<JSONObject>() {
                {
                    add(item);
                }
            };
            Map<String, Object> params = BuzConfigHelper.buildOperatorParams(resourceId, action, items);
            Object vxnetIds = params.get("vxnets");

            // Walks backwards so removing "vxnet-0" does not shift entries not yet visited; for
            // example [vxnet-0, vxnet-a] becomes [vxnet-a].
            if (vxnetIds instanceof List<?>) {
                List<?> arr = (List<?>)vxnetIds;
                for (int i = arr.size()-1; i >= 0; i--) {
                    Object vxnetId = arr.get(i);
                    if ("vxnet-0".equals(vxnetId.toString())) {
                        arr.remove(i);
                    }
                }
                params.put("vxnets", arr);
            }

            String targetStatus = BuzConfigHelper.getTargetStatus(resourceId, action);
            if (params != null && params.size() > 0) {
                ApiClient.getInstance().callApi(params,
                        new RouterLeaveVxnetCallback(this, listener, targetStatus, item));
            } else {
                // With no request parameters nothing is sent, and the listener is told SUCCESS
                // with a processing message built from the item's current status.
                String currentStatus = JsonHelper.getStringOrEmpty(item, "status");

                if (listener != null) {
                    listener.onResponse(ReturnCodes.SUCCESS, JsonHelper.buildProcessingMessage(currentStatus), "");
                }
            }
        } else {
            super.fetch(context, action, item, listener);
        }
    }

    @Override
    public void fetchWithBody(String action, JSONObject eventInfo, JSONObject item, OperatorCallback listener) {
        String newState;

        // Only update and delete events are handled; the listener must be non-null for them, since
        // it is called without a check.
        if ("ResourceUpdate".equals(action) || "ResourceDelete".equals(action)) {
            String id = JsonHelper.getStringOrEmpty(eventInfo, getResourceKey());
            String status = JsonHelper.getStringOrEmpty(eventInfo, "status");
            String transitionStatus = JsonHelper.getStringOrEmpty(eventInfo, "transition_status");

            if (! TextFormatUtil.isEmpty(status)) {
                // 这不是状态变更，而是删除某项
                if (Constants.STATE_DELETED.equals(status) || Constants.STATE_REMOVED.equals(status)) {
                    // A deleted or removed status is reported as a toggle with false, and the item
                    // is not queried again.
                    listener.onItemToggled(id, status, false);
                } else {
                    // Any other final status is stored with the transition cleared, then the
                    // router is reloaded by id so RouterListCallback can hand the fresh record to
                    // the listener.
                    JsonHelper.putJsonQuietly(item, "status", status);
                    JsonHelper.putJsonQuietly(item, "transition_status", "");

                    List<String> itemKeys = new ArrayList<>();
                    itemKeys.add(id);
                    Map<String, Object> params = BuzConfigHelper.buildQueryParams(resourceId, itemKeys);
                    ApiClient.getInstance().callApi(params, new RouterListCallback(this, listener));
                }
            } else if (! TextFormatUtil.isEmpty(transitionStatus)) {
                // A transition without a final status is recorded and reported as a toggle with
                // true.
                newState = transitionStatus;
                JsonHelper.putJsonQuietly(item, "transition_status", newState);
                listener.onItemToggled(id, newState, true);
            } else if (TextFormatUtil.isEmpty(transitionStatus)) {
                // With neither field set, only the stored transition is cleared and the listener
                // is not called.
                newState = "";
                JsonHelper.putJsonQuietly(item, "transition_status", newState);
            }
        }
    }
}
