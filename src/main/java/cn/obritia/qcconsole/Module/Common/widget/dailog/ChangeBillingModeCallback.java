/*
 * Receives the reply to the ChangeEipsBillingMode request. It tags the reply JSON with the EIP id
 * under Constants.RESOURCE_ID and forwards the status, reply, id and dialog mode to the owner's
 * EipChangeCallback.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog;

import org.json.JSONObject;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.cache.Constants;

class ChangeBillingModeCallback implements JsonCallback {

    final EipChangeServiceDialog eipDialog;

    ChangeBillingModeCallback(EipChangeServiceDialog eipDialog){
        this.eipDialog = eipDialog;
    }

    @Override
    public void onResult(final int statCode, final JSONObject jsonObject) {
        // The id is added before the status is looked at, so failed replies are tagged as well.
        JsonHelper.putJsonQuietly(jsonObject, Constants.RESOURCE_ID, eipDialog.eipId);
        eipDialog.callback.onResult(statCode, jsonObject, eipDialog.eipId, eipDialog.dialogMode);

    }

}
