/*
 * Click handler for the cancel button: when the dialog has a listener, it reports CANCEL_BUTTON
 * together with the values collected from the dialog's tagged content views.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {
    final BaseNiftyDialog dialog;

    CancelClickListener(BaseNiftyDialog baseniftydialog) {
        dialog = baseniftydialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.getListener() != null)
            dialog.getListener().onResult(BaseNiftyDialog.CANCEL_BUTTON, dialog.collectViewData());
    }
}
