/*
 * Supplies the four operation buttons for a help-page list and answers their commands and resource
 * updates through an OperatorCallback. getItems describes each button by a command key and a
 * label. fetch maps the same keys to a processing message and reports it at once as SUCCESS.
 * fetchWithTag and fetchWithBody turn status fields from a resource or an update message into
 * onItemToggled calls, so the caller can refresh one item.
 */
package cn.obritia.qcconsole.Module.Setting.help.handler;

import android.content.Context;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorService;
import cn.obritia.qcconsole.Module.Common.iservice.operator.impl.AbstractDataOperatorHanlder;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.BuzHelper;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HelpDataOperatorHanlder extends AbstractDataOperatorHanlder implements
        OperatorService {

    @Override
    public List getItems() {
        // Each entry pairs a command key with a label from string resources and a "true" flag;
        // fetch recognizes exactly these four keys, so a key renamed here must be renamed there
        // too.
        return new ArrayList() {
            {
                add(BuzHelper.buildToastParams("icon_opt_start",
                        ResourceUtils.getString(R.string.common_button_start), "true"));
                add(BuzHelper.buildToastParams("icon_opt_stop",
                        ResourceUtils.getString(R.string.common_button_stop), "true"));
                add(BuzHelper.buildToastParams("icon_opt_restart",
                        ResourceUtils.getString(R.string.common_button_restart), "true"));
                add(BuzHelper.buildToastParams("Delete",
                        ResourceUtils.getString(R.string.common_button_terminate), "true"));
            }
        };
    }

    @Override
    public void fetch(Context context, String cmd, JSONObject object, OperatorCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();

        // Stays null for any command other than the four keys, and the callback then receives
        // SUCCESS with a null body.
        JSONObject jsonObj = null;
        // For example, cmd "icon_opt_stop" yields the processing message built from "stopping".
        if ("icon_opt_start".equals(cmd)) {
            jsonObj = JsonHelper.buildProcessingMessage("starting");
        } else if ("icon_opt_stop".equals(cmd)) {
            jsonObj = JsonHelper.buildProcessingMessage("stopping");
        } else if ("icon_opt_restart".equals(cmd)) {
            jsonObj = JsonHelper.buildProcessingMessage("restarting");
        } else if ("Delete".equals(cmd)) {
            jsonObj = JsonHelper.buildProcessingMessage("deleting");
        }

        // When callback is null no reply is sent.
        if (callback != null) {
            callback.onResponse(ReturnCodes.SUCCESS, jsonObj, "");
        }

    }

    /**
     * 资源状态为 successful 且资源 id 非空时，通知回调刷新该项
     */
    @Override
    public void fetchWithTag(String action, JSONObject resource, String resourceId,
            OperatorCallback callback) {
        String mStatus = JsonHelper.getStringOrEmpty(resource, "status");
        // Only a status equal to "successful" leads to a refresh; any other status value does
        // nothing.
        if ("successful".equals(mStatus)) {
            if (!TextFormatUtil.isEmpty(resourceId)) {
                // The third argument is false here, as in fetchWithBody whenever a settled status
                // rather than a transition_status is reported.
                callback.onItemToggled(resourceId, mStatus, false);
            } // 如果为空则不刷新
        }
    }

    @Override
    public void fetchWithBody(String action, JSONObject obj, JSONObject data,
            OperatorCallback callback) {

        // Only update and delete messages are handled; for other actions data is left untouched
        // and no callback fires.
        if ("ResourceUpdate".equals(action)
                || "ResourceDelete".equals(action)) {
            String resourceId = JsonHelper.getStringOrEmpty(obj, "instance_id");
            String status = JsonHelper.getStringOrEmpty(obj, "status");
            String transitionStatus = JsonHelper.getStringOrEmpty(obj, "transition_status");
            // Read before any write below, so it holds the status data had when the message
            // arrived; obj is the incoming message and data is patched in place.
            String oldstatus = JsonHelper.getStringOrEmpty(data, "status");

            // A settled status wins: for example obj {status:"running"} sets data.status to
            // "running", clears transition_status and calls onItemToggled(id, "running", false).
            if (!TextFormatUtil.isEmpty(status)) {
                JsonHelper.putJsonQuietly(data, "status", status);
                JsonHelper.putJsonQuietly(data, "transition_status", "");
                callback.onItemToggled(resourceId, status, false);
            } else if (!TextFormatUtil.isEmpty(transitionStatus)) {
                JsonHelper.putJsonQuietly(data, "transition_status", transitionStatus);
                callback.onItemToggled(resourceId, transitionStatus, true);
            } else if (TextFormatUtil.isEmpty(transitionStatus)) {
                JsonHelper.putJsonQuietly(data, "transition_status", "");
                callback.onItemToggled(resourceId, oldstatus, false);
            }

        }
    }
}
