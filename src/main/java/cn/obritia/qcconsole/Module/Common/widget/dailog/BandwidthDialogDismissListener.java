/*
 * Passes each dismissal of the bandwidth input dialog on to the EipChangeCallback held by the
 * owning EipChangeServiceDialog.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog;

import android.content.DialogInterface;

class BandwidthDialogDismissListener implements DialogInterface.OnDismissListener {

    final EipChangeServiceDialog eipDialog;

    BandwidthDialogDismissListener(EipChangeServiceDialog eipDialog){
        this.eipDialog = eipDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        eipDialog.callback.onDismissed();
    }

}
