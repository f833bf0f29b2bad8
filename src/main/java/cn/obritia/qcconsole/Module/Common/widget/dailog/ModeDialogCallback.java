/*
 * Handles the buttons of the billing-mode radio dialog. Cancel closes it. Confirm reads the
 * selected mode and, unless it is empty or "0", closes the dialog and has the owner send the
 * billing-mode change.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog;

import android.widget.Toast;

import org.json.JSONObject;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.BaseNiftyDialog;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.DialogListener;

class ModeDialogCallback implements DialogListener {

    final EipChangeServiceDialog eipDialog;

    ModeDialogCallback(EipChangeServiceDialog eipDialog){
        this.eipDialog = eipDialog;
    }

    @Override
    public void onResult(int which, JSONObject json) {
        if (BaseNiftyDialog.CANCEL_BUTTON == which) {
            eipDialog.modeDialog.dismiss();
        } else if (BaseNiftyDialog.CONFIRM_BUTTON == which) {

            // The selection is sent as billing_mode as it stands, so choosing the mode the EIP
            // already has still sends a request.
            String chosenMode = eipDialog.modeDialog.getSelected();

            if(TextFormatUtil.isEmpty(chosenMode) || "0".equals(chosenMode)){
                CommonUtils.showToast(eipDialog.context, Toast.LENGTH_SHORT, ResourceUtils.getString(R.string.txt_net_model), 0);
            }else{
                // Closing the dialog also fires ModeDialogDismissListener, which tells the owner's
                // callback.
                eipDialog.modeDialog.dismiss();
                eipDialog.changeEipsBillingMode(chosenMode);
            }

        }

    }

}
