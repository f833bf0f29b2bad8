/*
 * Runnable that gives focus to the InputDialog's inner input widget, cast to EditText, when it
 * runs from the field's message queue.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib;

import android.widget.EditText;

class FocusRunnable implements Runnable {
    final FocusOnShowListener listener;

    FocusRunnable(FocusOnShowListener focusonshowlistener) {
        listener = focusonshowlistener;
    }

    @Override
    public void run() {
        ((EditText) listener.dialog.inputField.getInputWidget()).requestFocus();
    }
}
