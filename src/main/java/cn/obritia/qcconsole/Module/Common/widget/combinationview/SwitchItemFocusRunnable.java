/*
 * Posted by confirmEdit after an empty save is rejected, it gives focus back to the row's input
 * field without moving the cursor.
 */
package cn.obritia.qcconsole.Module.Common.widget.combinationview;

import android.widget.EditText;

class SwitchItemFocusRunnable implements Runnable {

    final SingleItemSwitchEditItemListLayout owner;

    SwitchItemFocusRunnable(SingleItemSwitchEditItemListLayout switchItemLayout) {
        super();
        owner = switchItemLayout;
    }

    @Override
    public void run() {
        ((EditText) owner.inputField.getInputWidget()).requestFocus();
    }
}
