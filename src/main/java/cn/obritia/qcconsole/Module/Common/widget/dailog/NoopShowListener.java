/*
 * Does nothing when a dialog is shown; LoadingDialogUtil attaches it to each loading dialog.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog;

import android.content.DialogInterface;

final class NoopShowListener implements DialogInterface.OnShowListener {
    @Override public void onShow(DialogInterface dialog) {
    }
}
