/*
 * Click handler for the overlay around the dialog body: it dismisses the dialog only while the
 * dialog's dismissOnTap flag is true.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib;

import android.view.View;

class OverlayClickListener implements android.view.View.OnClickListener {
    final BaseNiftyDialog dialog;

    OverlayClickListener(BaseNiftyDialog baseniftydialog) {
        dialog = baseniftydialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.dismissOnTap)
            dialog.dismiss();
    }
}
