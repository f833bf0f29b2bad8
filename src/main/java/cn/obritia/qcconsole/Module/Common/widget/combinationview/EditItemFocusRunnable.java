package cn.obritia.qcconsole.Module.Common.widget.combinationview;

import android.widget.EditText;

/**
 * Posted with a delay so focus is requested after the layout changes. The cursor goes to
 * position, the end of the shown text.
 */
class EditItemFocusRunnable implements Runnable {

    final EditItemListLayout owner;

    final int position;

    EditItemFocusRunnable(EditItemListLayout editItemListLayout, int position) {
        super();
        owner = editItemListLayout;
        this.position = position;
    }

    @Override
    public void run() {
        EditText input = (EditText) owner.valueEditText.getInputWidget();
        input.setSelection(position);
        input.requestFocus();
    }
}
