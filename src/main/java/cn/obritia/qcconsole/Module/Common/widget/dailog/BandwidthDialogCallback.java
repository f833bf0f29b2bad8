/*
 * Handles the buttons of the bandwidth input dialog owned by an EipChangeServiceDialog. Cancel
 * closes it. Confirm checks the typed value and, if it is neither empty nor "0", closes the dialog
 * and has the owner send the bandwidth change.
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

class BandwidthDialogCallback implements DialogListener {

    final EipChangeServiceDialog eipDialog;

    BandwidthDialogCallback(EipChangeServiceDialog eipDialog){
        this.eipDialog = eipDialog;
    }

    @Override
    public void onResult(int which, JSONObject json) {

        if (BaseNiftyDialog.CANCEL_BUTTON == which) {
            eipDialog.bandwidthDialog.dismiss();
        } else if (BaseNiftyDialog.CONFIRM_BUTTON == which) {

            String bandwidth = eipDialog.bandwidthDialog.getInput();

            // Only the exact string "0" is refused here; input such as "00" passes through to the
            // request.
            if(TextFormatUtil.isEmpty(bandwidth) || "0".equals(bandwidth)){
                CommonUtils.showToast(eipDialog.context, Toast.LENGTH_SHORT, ResourceUtils.getString(R.string.txt_bandwidth), 0);
            }else{
                // Closing the dialog also reaches the owner's onDismissed through the
                // BandwidthDialogDismissListener attached in showBandwidthDialog.
                eipDialog.bandwidthDialog.dismiss();
                eipDialog.changeEipsBandwidth(bandwidth);
            }

        }

    }
}
