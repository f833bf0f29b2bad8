/*
 * Once the dialog is shown, moves focus to its input widget; it reads the owner's dialog field and
 * ignores the DialogInterface passed in.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog;

import android.content.DialogInterface;

class ShowListener implements DialogInterface.OnShowListener {
    final CreateSnapshotServiceDialog dialog;

    ShowListener(CreateSnapshotServiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        this.dialog.dialog.getInputField().getInputWidget().requestFocus();
    }
}
