/*
 * Dialog button handler for an EditItemListLayout: only the positive button removes the owning
 * item through removeItem, and any other button does nothing.
 */
package cn.obritia.qcconsole.Module.Common.widget.combinationview;

import android.content.DialogInterface;

class EditItemConfirmListener implements
        DialogInterface.OnClickListener {

    final EditItemListLayout owner;

    EditItemConfirmListener(EditItemListLayout editItemListLayout) {
        owner = editItemListLayout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            owner.removeItem();
        }
    }
}
