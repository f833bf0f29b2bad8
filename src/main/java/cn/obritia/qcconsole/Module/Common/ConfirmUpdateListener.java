/*
 * When the positive button of a confirmation dialog is pressed, marks one item as binding and runs
 * the activity's action for it.
 */
package cn.obritia.qcconsole.Module.Common;

import android.content.DialogInterface;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import org.json.JSONObject;

class ConfirmUpdateListener implements DialogInterface.OnClickListener {
    final JSONObject object;
    final BindingResourceActivity class_name;

    ConfirmUpdateListener(BindingResourceActivity bindingresourceactivity, JSONObject jSONObject) {
        this.class_name = bindingresourceactivity;
        this.object = jSONObject;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button does nothing here.
        if (which == -1) {
            ApiClient.getInstance().clearCache();
            // These flags are set before executeAction is called, so the item's card is built in
            // the spinning state while the action runs.
            JsonHelper.putJsonQuietly(this.object, "binding_update_falg", "true");
            JsonHelper.putJsonQuietly(this.object, "reflush_update_falg", "");
            this.class_name.executeAction(this.object);
        }
    }
}
