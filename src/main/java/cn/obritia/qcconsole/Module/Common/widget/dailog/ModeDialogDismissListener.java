/*
 * Passes each dismissal of the billing-mode dialog on to the EipChangeCallback held by the owning
 * EipChangeServiceDialog.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog;

import android.content.DialogInterface;

class ModeDialogDismissListener implements DialogInterface.OnDismissListener {

    final EipChangeServiceDialog eipDialog;

    ModeDialogDismissListener(EipChangeServiceDialog eipDialog){
        this.eipDialog = eipDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        eipDialog.callback.onDismissed();
    }

}
