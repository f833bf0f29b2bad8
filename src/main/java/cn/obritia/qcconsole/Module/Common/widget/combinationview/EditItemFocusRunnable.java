package cn.obritia.qcconsole.Module.Common.widget.combinationview;

import android.widget.EditText;

/**
 * Posted with a delay so focus is requested after the layout changes. Position is passed to
 * requestFocus as given.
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
        ((EditText) owner.valueEditText.getInputWidget()).requestFocus(position);
    }
}
