package cn.obritia.qcconsole.Module.Common.widget.combinationview;

import android.widget.EditText;

/**
 * Posted by startEdit after the edit layout is shown. Position is the shown text's length, where
 * the cursor goes.
 */
class SwitchItemFocusPositionRunnable implements Runnable {
    final SingleItemSwitchEditItemListLayout owner;
    final int position;
    SwitchItemFocusPositionRunnable(SingleItemSwitchEditItemListLayout switchItemLayout, int position) {
        super();
        owner = switchItemLayout;
        this.position = position;
    }

    @Override
    public void run() {
        EditText input = (EditText) owner.inputField.getInputWidget();
        // The input may hold a shorter unsaved edit than the shown text.
        input.setSelection(Math.min(position, input.length()));
        input.requestFocus();
    }
}
