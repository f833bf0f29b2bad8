/*
 * Yes/no dialog handler used when clearing a row that has text: only the positive button removes
 * the owning row, which notifies its edit listener.
 */
package cn.obritia.qcconsole.Module.Common.widget.combinationview;

import android.content.DialogInterface;

class SwitchItemConfirmListener implements
        DialogInterface.OnClickListener {

    final SingleItemSwitchEditItemListLayout owner;

    SwitchItemConfirmListener(SingleItemSwitchEditItemListLayout switchItemLayout) {
        owner = switchItemLayout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            owner.removeItem();
        }
    }
}
