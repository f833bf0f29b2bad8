/*
 * Forwards every dismissal of the input dialog, whether by cancel, by confirm or otherwise, to the
 * host's onDismissed.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final CreateSnapshotServiceDialog dialog;
    DismissListener(CreateSnapshotServiceDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.callback.onDismissed();
    }
}
