/*
 * Handles the GetPrice reply. On failure it shows the server's "message" in a short toast. On
 * success it turns price_set into the owner's price text, then shows or refreshes the matching
 * dialog.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog;

import android.util.Log;
import android.widget.Toast;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class GetPriceCallback implements JsonCallback {

    final EipChangeServiceDialog eipDialog;

    GetPriceCallback(EipChangeServiceDialog eipDialog){
        this.eipDialog = eipDialog;
    }

    @Override
    public void onResult(final int statCode, final JSONObject jsonObject) {


        // The reply is logged before the status check, so failures are logged too.
        Log.d("showBillingModeDialog", jsonObject.toString());
                if (statCode != ReturnCodes.SUCCESS) {
                    CommonUtils.showToast(eipDialog.context, Toast.LENGTH_SHORT, JsonHelper.getStringOrEmpty(jsonObject, "message"), 0);

                } else {

                    JSONArray price_set = JsonHelper.getJsonArrayField(jsonObject, "price_set");
                    // The price text must be built before showDialog, which reads it into the
                    // dialog message.
                    eipDialog.parsePriceSet(price_set);

                    eipDialog.showDialog();
                }


    }

}
