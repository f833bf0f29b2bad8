/*
 * Show listener for InputDialog that, once the dialog is shown, posts a FocusRunnable to the input
 * field to run 400 ms later.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib;

import android.content.DialogInterface;

class FocusOnShowListener implements DialogInterface.OnShowListener {
    final InputDialog dialog;

    FocusOnShowListener(InputDialog inputdailog) {
        dialog = inputdailog;
    }

    @Override
    public void onShow(DialogInterface dialoginterface) {
        dialog.inputField.postDelayed(new FocusRunnable(this), 400L);
    }
}
