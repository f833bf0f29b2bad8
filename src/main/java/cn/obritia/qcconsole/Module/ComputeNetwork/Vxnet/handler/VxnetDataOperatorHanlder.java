/*
 * Deletes a VxNet in up to three steps, the first two behind a confirmation dialog. fetch stores
 * the context, callback and VxNet JSON, then runs processDelete, which first offers to remove
 * attached instances, then to leave the router, and calls DeleteVxnets only when neither remains.
 * The dialog listeners call leaveVxnet or leaveRouter; their callbacks clear the matching field on
 * the shared vxnetData and forward the response as an updating job. When a job later reports
 * success, fetchWithTag runs processDelete again to reach the next step. fetchWithBody separately
 * applies pushed status changes to a detail object and the callback.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Vxnet.handler;

import android.content.Context;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.Module.Common.iservice.operator.impl.BuzDefaultDataOperatorHanlder;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.BuzHelper;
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

public class VxnetDataOperatorHanlder
        extends BuzDefaultDataOperatorHanlder {

    private Context context;
    /**
     * Shared with the callbacks in this package, which clear its instance_ids and router fields;
     * only fetch sets it, and only for Delete.
     */
    JSONObject vxnetData;
    private String targetId;
    /**
     * Callback from the most recent Delete fetch; the listeners and callbacks in this package
     * report through it.
     */
    OperatorCallback operatorCallback;
    /**
     * Job IDs already acted on, created on first use, so a repeated success notice for one job
     * re-runs processDelete only once.
     */
    private Map<String, String> handledJobs;

    @Override
    public void fetch(Context context, String operator, JSONObject dataDetail, OperatorCallback callback) {
        // Other operators are ignored, so context, callback and vxnetData stay as the last Delete
        // left them.
        if ("Delete".equals(operator)) {
            this.context = context;
            this.operatorCallback = callback;
            vxnetData = dataDetail;
            processDelete();
        }
    }

    /**
     * Picks the next step from the cached data: attached instances come before a router, and with
     * neither the VxNet is deleted at once. Example: two instance IDs plus a router give the
     * remove-instances dialog; after they leave, the next run gives the router dialog.
     */
    private void processDelete() {
        if (vxnetData != null) {
            JSONArray instanceIds = JsonHelper.getJsonArrayField(vxnetData, "instance_ids");
            if (instanceIds != null && instanceIds.length() > 0) {
                targetId = JsonHelper.getStringOrEmpty(vxnetData, "vxnet_id");
                String s = CommonUtils.translate("vnet_needRemoveIns");
                String id = ResourceUtils.getString(R.string.model_vxnet_description2);
                String action = CommonUtils.translate("Remove");
                action = action + "?";
                // The translated text and the description string, joined by a newline, form the
                // format; the translated action plus "?" is its argument.
                String message = String.format(s + "\n" + id, action);
                QcViewUtil.showConfirmDialog(message, context, new DeleteConfirmListener(this));
            } else {
                // 获取路由消息
                JSONObject router = JsonHelper.getJsonObjectField(vxnetData, "router");
                if (router != null) {
                    targetId = JsonHelper.getStringOrEmpty(router, "router_id");
                    String s = CommonUtils.translate("vnet_needLeaveRouter");
                    // With VPC networking enabled, the VPC wording replaces the plain router
                    // wording; the rest of the message is built the same way.
                    if (BuzHelper.isVpcNetworkEnabled()) {
                        s = CommonUtils.translate("vnet_needLeaveVpcRouter");
                    }

                    String id = ResourceUtils.getString(R.string.model_vxnet_description2);
                    String action = CommonUtils.translate("Leave");
                    action = action + "?";
                    String message = String.format(s + "\n" + id, action);

                    QcViewUtil.showConfirmDialog(message, context, new LeaveRouterConfirmListener(this));

                } else {
                    // wrapAsList turns the single VxNet JSON into the list form that DeleteVxnets
                    // takes, using getResourceKey.
                    deleteVxnets(BuzHelper.wrapAsList(vxnetData, getResourceKey()));
                }
            }
        } else {
            // With no cached data there is nothing to check, so deletion is requested straight
            // away.
            deleteVxnets(BuzHelper.wrapAsList(vxnetData, getResourceKey()));
        }
    }

    /**
     * Converts each entry of instance_ids to a string, so two IDs become a two-element list, and
     * asks LeaveVxnet to detach them all in one call. It is reached through the dialog that
     * processDelete shows only for a non-empty array.
     */
    final void leaveVxnet() {
        if (vxnetData != null) {
            String vxnetId = JsonHelper.getStringOrEmpty(vxnetData, "vxnet_id");
            JSONArray instanceIds = JsonHelper.getJsonArrayField(vxnetData, "instance_ids");
            List<String> iids = new ArrayList<String>();
            for (int i = 0; i < instanceIds.length(); i++) {
                iids.add("" + JsonHelper.getElement(instanceIds, i));
            }
            Map<String, Object> m = new HashMap<String, Object>();
            m.put(Constants.ACTION, "LeaveVxnet");
            m.put("vxnet", vxnetId);
            m.put("instances", iids);
            ApiClient.getInstance().callApi(m, new LeaveVxnetCallback(this));
        }
    }

    /**
     * Sends LeaveRouter for this one VxNet and the router found in vxnetData; with no router
     * field, nothing is sent.
     */
    final void leaveRouter() {
        JSONObject router = JsonHelper.getJsonObjectField(vxnetData, "router");
        if (router != null) {
            final String routerId = JsonHelper.getStringOrEmpty(router, "router_id");
            final String vxnetId = JsonHelper.getStringOrEmpty(vxnetData, "vxnet_id");
            Map<String, Object> m = new HashMap<String, Object>();
            m.put(Constants.ACTION, "LeaveRouter");
            // The vxnets parameter is a one-element list holding this VxNet's ID, built as an
            // anonymous ArrayList subclass.
            m.put("vxnets", new ArrayList<String>() {{
                add(vxnetId);
            }});
            m.put("router", routerId);
            ApiClient.getInstance().callApi(m, new LeaveRouterCallback(this));
        }
    }

    private void deleteVxnets(List dataSet) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(Constants.ACTION, "DeleteVxnets");
        params.put("vxnets", dataSet);
        // The same list goes to the callback, so it can report the items as deleted or roll the
        // first one back.
        ApiClient.getInstance().callApi(params, new DeleteVxnetsCallback(this, dataSet));
    }

    @Override
    public void fetchWithTag(String operator, JSONObject result, String tag, OperatorCallback callback) {
        // Only results whose status is "successful" advance the flow; all others are ignored.
        if ("successful".equals(JsonHelper.getStringOrEmpty(result, "status"))) {
            if (handledJobs == null) {
                handledJobs = new HashMap<String, String>();
            }
            String jobId = JsonHelper.getStringOrEmpty(result, "job_id");
            // Guards against running the next step twice when the same job's success arrives more
            // than once.
            if (!handledJobs.containsKey(jobId)) {
                handledJobs.put(jobId, jobId);
                processDelete();
            }
        }
    }

    @Override
    public void fetchWithBody(String operator, JSONObject wsMsgBody, JSONObject dataDetail, OperatorCallback callback) {
        String id = JsonHelper.getStringOrEmpty(wsMsgBody, "vxnet_id");
        String routerId = JsonHelper.getStringOrEmpty(wsMsgBody, "router_id");
        String instanceId = JsonHelper.getStringOrEmpty(wsMsgBody, "instance_id");
        // A push counts only if it names a VxNet, router or instance. The instance ID is preferred
        // as the item to toggle, else the VxNet ID: a body with vxnet_id v1 and instance_id i1
        // toggles i1.
        if (!TextFormatUtil.isEmpty(id) || !TextFormatUtil.isEmpty(routerId) || !TextFormatUtil.isEmpty(instanceId)) {
            String toggledId = TextFormatUtil.isEmpty(instanceId) ? id : instanceId;
            String status = JsonHelper.getStringOrEmpty(wsMsgBody, "status");
            String transitionStatus = JsonHelper.getStringOrEmpty(wsMsgBody, "transition_status");

            if ("ResourceUpdate".equals(operator)
                    || "ResourceDelete".equals(operator)) {

                // Kept so the item can be reported with its old status when the message carries
                // neither status nor transition status.
                String oldStatus = JsonHelper.getStringOrEmpty(dataDetail, "status");
                // A final status replaces the stored one and clears the transition; a transition
                // status alone is stored and flagged as in progress; with neither, the old status
                // is reported again with the transition cleared.
                if (!TextFormatUtil.isEmpty(status)) {
                    JsonHelper.putJsonQuietly(dataDetail, "status", status);
                    JsonHelper.putJsonQuietly(dataDetail, "transition_status", "");
                    callback.onItemToggled(toggledId, status, false);
                } else if (!TextFormatUtil.isEmpty(transitionStatus)) {
                    JsonHelper.putJsonQuietly(dataDetail, "transition_status", transitionStatus);
                    callback.onItemToggled(toggledId, transitionStatus, true);
                } else if (TextFormatUtil.isEmpty(transitionStatus)) {
                    JsonHelper.putJsonQuietly(dataDetail, "transition_status", "");
                    callback.onItemToggled(toggledId, oldStatus, false);
                }
            }
        }
    }

}
