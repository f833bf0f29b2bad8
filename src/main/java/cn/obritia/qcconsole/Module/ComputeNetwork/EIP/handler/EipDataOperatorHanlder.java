/*
 * Runs EIP operations for a resource list: fetch sends Delete to a release, Dissociate to a
 * dissociation chosen by the bound resource's type, and mode or bandwidth changes to an
 * EipChangeServiceDialog, and it passes any other operation to the base handler. Each fetch stores
 * the request JSON, operation, callback and context in fields that the package's callback classes
 * read and reset later. Releasing a bound EIP first asks to dissociate it and sets
 * dissociateConfirmed. When fetchWithBody later sees a settled status while that flag is set, it
 * clears the flag and retries the release.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.EIP.handler;

import android.content.Context;

import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorService;
import cn.obritia.qcconsole.Module.Common.iservice.operator.impl.BuzDefaultDataOperatorHanlder;
import cn.obritia.qcconsole.Module.Common.widget.dailog.EipChangeCallback;
import cn.obritia.qcconsole.Module.Common.widget.dailog.EipChangeServiceDialog;
import cn.obritia.qcconsole.R;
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

import org.json.JSONObject;

public class EipDataOperatorHanlder extends BuzDefaultDataOperatorHanlder implements OperatorService, EipChangeCallback {
    /**
     * Created on the first mode or bandwidth change and reused after that, with this handler as
     * its EipChangeCallback.
     */
    private EipChangeServiceDialog itemEditor;
    /**
     * Set by each fetch; the callback classes report through it, so fetch must run before any of
     * them fire.
     */
    OperatorCallback operatorCallback;
    private Context context;
    /**
     * Request JSON from the latest fetch; its "resource" object names the bound resource, and
     * successful dissociations clear it.
     */
    JSONObject requestData;
    String operation;
    /**
     * resource_id of the bound resource; its prefix selects the dissociation call, and
     * updateRouters reuses it.
     */
    String resourceId3;
    /**
     * True from a confirmed dissociate-before-release until it fails or fetchWithBody consumes it
     * to start the release.
     */
    boolean dissociateConfirmed = false;


    /**
     * Releases the EIP, unless it is still bound. For example, a resource_id of "i-abc" shows a
     * confirmation and returns without any API call, and a positive answer then runs
     * dissociateEip.
     */
    private void releaseEip() {

        JSONObject resourceJson = JsonHelper.getJsonObjectField(requestData, "resource");
        if (resourceJson != null) {
            resourceId3 = JsonHelper.getStringOrEmpty(resourceJson, "resource_id");
            // an EIP still bound to an instance, router or load balancer must be dissociated first
            if (!TextFormatUtil.isEmpty(resourceId3) && (resourceId3.startsWith("i-") || resourceId3.startsWith("rtr-") || resourceId3.startsWith("lb-"))) {
                String message = CommonUtils.translate("eip_needDissociate");
                String confirm = ResourceUtils.getString(R.string.ciphhandler_dialog_confirm);
                String actionString = CommonUtils.translate("Dissociate");
                // message, a newline and confirm together form the format pattern, and the
                // translated action plus "?" fills its placeholder.
                QcViewUtil.showConfirmDialog(String.format(message + "\n" + confirm, actionString + "?"),
                        context, new DialogClickListener(this));

                return;
            }
        }


        // Reached when there is no "resource" object, the id is empty or it has another prefix, so
        // the release goes out with a one-element "eips" list.
        final String eipId = JsonHelper.getStringOrEmpty(requestData, "eip_id");
        List<String> eipIds = new ArrayList() {{
            add(eipId);
        }};
        Map params = new HashMap();
        params.put(Constants.ACTION, "ReleaseEips");
        params.put("eips", eipIds);
        ApiClient.getInstance().callApi(params, new ReleaseCallback(this, eipId, eipIds));
    }

    /**
     * Chooses the call by the prefix of resourceId3: DissociateEips for "i-",
     * ModifyRouterAttributes with an empty "eip" for "rtr-", and DissociateEipsFromLoadBalancer
     * for "lb-". Any other prefix shows an unsupported dialog and ends the operation with
     * onMessage.
     */
    final void dissociateEip() {
        boolean isSupportedType = false;
        JSONObject resourceJson = JsonHelper.getJsonObjectField(requestData, "resource");
        if (resourceJson != null) {
            resourceId3 = JsonHelper.getStringOrEmpty(resourceJson, "resource_id");
        }
        String eipId = null;
        if (resourceId3.startsWith("i-")) {
            isSupportedType = true;
            // The instance branch reads the id from "eip_id", while the load balancer branch uses
            // getResourceKey().
            eipId = JsonHelper.getStringOrEmpty(requestData, "eip_id");
            final String eipIdFinal = eipId;
            List<String> eipIds = new ArrayList() {{
                add(eipIdFinal);
            }};
            Map params = new HashMap();
            params.put(Constants.ACTION, "DissociateEips");
            params.put("eips", eipIds);

            ApiClient.getInstance().callApi(params, new DissociateCallback(this));
        } else if (resourceId3.startsWith("rtr-")) {
            isSupportedType = true;
            eipId = JsonHelper.getStringOrEmpty(requestData, getResourceKey());
            Map params = new HashMap();
            params.put(Constants.ACTION, "ModifyRouterAttributes");
            params.put("router", resourceId3);
            params.put("eip", "");
            // UpdateRoutersCallback follows a successful modification with updateRouters.
            ApiClient.getInstance().callApi(params, new UpdateRoutersCallback(this));

        } else if (resourceId3.startsWith("lb-")) {
            eipId = JsonHelper.getStringOrEmpty(requestData, getResourceKey());
            final String eipIdFinal = eipId;
            isSupportedType = true;
            List<String> eipIds = new ArrayList() {{
                add(eipIdFinal);
            }};
            Map params = new HashMap();
            params.put(Constants.ACTION, "DissociateEipsFromLoadBalancer");
            params.put("eips", eipIds);
            params.put("loadbalancer", resourceId3);
            ApiClient.getInstance().callApi(params, new DissociateLoadBalancerCallback(this));
        }
        if (isSupportedType == false) {
            String msg = ResourceUtils.getString(R.string.dissociate_not_support_message);
            QcViewUtil.showSingleButtonDialog(msg, "ok", context, null);
            operatorCallback.onMessage("");
        }

    }

    /**
     * Second step of a router dissociation, run after ModifyRouterAttributes succeeds.
     * OperationCallback reports only failures from this step.
     */
    final void updateRouters() {
        List<String> routers = new ArrayList() {{
            add(resourceId3);
        }};
        Map params = new HashMap();
        params.put(Constants.ACTION, "UpdateRouters");
        params.put("routers", routers);
        ApiClient.getInstance().callApi(params, new OperationCallback(this));
    }

    /**
     * Result from the mode or bandwidth dialog: the data is marked as mapped and "updating" and
     * then reported with targetItemId as the operation name. Nothing is sent before a fetch has
     * set a callback.
     */
    @Override
    public void onResult(int status, JSONObject data, String targetType, String targetItemId) {
        if (operatorCallback != null) {
            JsonHelper.putJsonQuietly(data, "job_mapping", "true");
            JsonHelper.putJsonQuietly(data, "job_statue", "updating");
            operatorCallback.onResponse(status, data, targetItemId);
        }
    }

    /**
     * Each call overwrites the state of the previous request, and the asynchronous callbacks read
     * that state back.
     */
    @Override
    public void fetch(Context context, String operation, JSONObject requestParams, OperatorCallback callback) {
        this.requestData = requestParams;
        this.operation = operation;
        this.operatorCallback = callback;
        this.context = context;
        if ("Delete".equals(operation)) {
            releaseEip();
        } else if ("Dissociate".equals(operation)) {
            dissociateEip();
        } else if ("changeEIPMode".equals(operation)) {
            if (itemEditor == null) {
                itemEditor = new EipChangeServiceDialog(this);
            }
            itemEditor.show3(context, requestData, "mode");
        } else if ("changeEIPBandwidth".equals(operation)) {
            if (itemEditor == null) {
                itemEditor = new EipChangeServiceDialog(this);
            }
            itemEditor.show3(context, requestData, "bandwidth");
        } else {
            super.fetch(context, operation, requestData, callback);
        }

    }

    /**
     * Applies a status update for the row whose id sits under getResourceKey(), and ignores rows
     * without an id. A non-empty status ends the transition: a deleted row is toggled off, a
     * pending confirmed dissociation starts the release, and otherwise the row is queried again. A
     * non-empty transition_status marks the row busy; with neither, the row is toggled with its
     * old status.
     */
    @Override
    public void fetchWithBody(String action, JSONObject initParams,
                              JSONObject data, OperatorCallback callback) {
        String itemId = JsonHelper.getStringOrEmpty(data, getResourceKey());
        if (!TextFormatUtil.isEmpty(itemId)) {
            String status = JsonHelper.getStringOrEmpty(initParams, "status");
            String transitionStatus = JsonHelper.getStringOrEmpty(initParams, "transition_status");
            String oldStatus = JsonHelper.getStringOrEmpty(data, "status");
            if (!TextFormatUtil.isEmpty(status)) {
                JsonHelper.putJsonQuietly(data, "status", status);
                JsonHelper.putJsonQuietly(data, "transition_status", "");
                if (Constants.STATE_DELETED.equals(status)) {
                    callback.onItemToggled(itemId, status, false);
                } else {
                    // the dissociation requested before a release has finished, so release now
                    if (dissociateConfirmed) {
                        dissociateConfirmed = false;
                        releaseEip();
                    } else {
                        List<String> itemIds = new ArrayList<>();
                        itemIds.add(itemId);
                        // Query for this single id; ListResultCallback passes the fresh item to
                        // onListLoaded.
                        Map<String, Object> params = BuzConfigHelper
                                .buildQueryParams(resourceId, itemIds);
                        ApiClient.getInstance().callApi(params, new ListResultCallback(this, callback));
                    }

                }
            } else if (!TextFormatUtil.isEmpty(transitionStatus)) {
                JsonHelper.putJsonQuietly(data, "transition_status",
                        transitionStatus);
                callback.onItemToggled(itemId, transitionStatus, true);
            } else if (TextFormatUtil.isEmpty(transitionStatus)) {
                JsonHelper.putJsonQuietly(data, "transition_status", "");
                callback.onItemToggled(itemId, oldStatus, false);
            }
        }
    }
}
