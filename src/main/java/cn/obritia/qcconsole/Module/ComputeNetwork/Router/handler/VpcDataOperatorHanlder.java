/*
 * Carries out VPC router actions for an operator screen with the same delete flow as the router
 * handler: attached networks other than "vxnet-0" trigger a confirmation, LeaveRouter detaches
 * them, and its callback reruns the delete to send DeleteRouters. All other actions go to the
 * default handler, and update or delete events change the cached item or reload it. The delete
 * steps share routerData, listener, context and vxnetIds, so a new Delete on the same instance
 * replaces what pending callbacks read.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Router.handler;

import android.content.Context;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.Module.Common.iservice.operator.impl.BuzDefaultDataOperatorHanlder;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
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

public class VpcDataOperatorHanlder extends BuzDefaultDataOperatorHanlder {

    /**
     * Read and cleared by VpcLeaveRetryCallback, hence package-private.
     */
    JSONObject routerData;

    /**
     * Read by the callbacks and the dialog listener when they fire, not when they are created.
     */
    OperatorCallback listener;
    private Context context;

    /**
     * Filled by deleteRouter and sent by leaveRouter, so leaveRouter needs a prior deleteRouter
     * call.
     */
    private List<String> vxnetIds = null;

    final void leaveRouter(String routerId) {
        Map<String, Object> params = new HashMap<>();
        params.put(Constants.ACTION, "LeaveRouter");
        params.put("vxnets", vxnetIds);
        params.put("router", routerId);
        ApiClient.getInstance().callApi(params, new VpcLeaveRetryCallback(this));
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

                    // "vxnet-0" is skipped, so a router attached only to it is deleted at once
                    // without asking.
                    if (vxnetId != null && !"vxnet-0".equals(vxnetId)) {
                        vxnetIds.add(vxnetId);
                        hasNet = true;
                    }
                }

                if (hasNet) {
                    final String str = CommonUtils.translate("vnet_needLeaveRouter");
                    final String description = ResourceUtils.getString(R.string.model_vxnet_description2);
                    final String CMD_WORD = CommonUtils.translate("Leave");
                    // The joined text is the format string and the translated leave word plus "?"
                    // is its argument.
                    final String alertStr = String.format(str + "\n" + description, CMD_WORD + "?");

                    QcViewUtil.showConfirmDialog(alertStr, context,
                            new VpcLeaveDialogListener(this, routerId));
                    // Deletion continues only from the dialog and the LeaveRouter callback.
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
        ApiClient.getInstance().callApi(params, new VpcDeleteCallback(this));
    }

    @Override
    public void fetch(Context context, String action, final JSONObject item, OperatorCallback listener) {
        // Only Delete is handled here; the context, item and listener are kept for the
        // asynchronous steps.
        if ("Delete".equals(action)) {
            this.context = context;
            this.routerData = item;
            this.listener = listener;

            deleteRouter();
        } else {
            super.fetch(context, action, item, listener);
        }
    }

    @Override
    public void fetchWithBody(String action, JSONObject eventInfo, JSONObject item, OperatorCallback listener) {
        // Only update and delete events count, and the listener is called without a null check.
        if ("ResourceUpdate".equals(action) || "ResourceDelete".equals(action)) {
            String id = JsonHelper.getStringOrEmpty(eventInfo, getResourceKey());
            String status = JsonHelper.getStringOrEmpty(eventInfo, "status");
            String transitionStatus = JsonHelper.getStringOrEmpty(eventInfo, "transition_status");

            if (! TextFormatUtil.isEmpty(status)) {
                // 这不是状态变更，而是删除某项
                if (Constants.STATE_DELETED.equals(status) || Constants.STATE_REMOVED.equals(status)) {
                    // A deleted or removed status is reported as a toggle with false, with no
                    // reload.
                    listener.onItemToggled(id, status, false);
                } else {
                    // Other final statuses are stored with the transition cleared, then the record
                    // is reloaded by id and delivered through VpcListCallback.
                    JsonHelper.putJsonQuietly(item, "status", status);
                    JsonHelper.putJsonQuietly(item, "transition_status", "");

                    List<String> itemKeys = new ArrayList<>();
                    itemKeys.add(id);
                    Map<String, Object> params = BuzConfigHelper.buildQueryParams(resourceId, itemKeys);
                    ApiClient.getInstance().callApi(params, new VpcListCallback(this, listener));
                }
            } else if (! TextFormatUtil.isEmpty(transitionStatus)) {
                // A transition alone is stored and reported as a toggle with true.
                JsonHelper.putJsonQuietly(item, "transition_status", transitionStatus);
                listener.onItemToggled(id, transitionStatus, true);
            } else if (TextFormatUtil.isEmpty(transitionStatus)) {
                // With neither field set only the stored transition is cleared.
                JsonHelper.putJsonQuietly(item, "transition_status", "");
            }
        }
    }
}
