/*
 * Answers the remove icon's confirmation dialog: the positive button reaches the row through the
 * click listener's owner field and removes it, and other buttons are ignored.
 */
package cn.obritia.qcconsole.Module.Common.widget.combinationview;

import android.content.DialogInterface;

class SwitchItemDeleteConfirmListener implements
        DialogInterface.OnClickListener {
    final SwitchItemDeleteClickListener owner;

    SwitchItemDeleteConfirmListener(SwitchItemDeleteClickListener listener) {
        super();
        owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            owner.owner.removeItem();
        }
    }
}
