/*
 * Adapts a CompoundButton's check changes to its EditItemListLayout owner, passing the button and
 * the new state straight through to owner.onCheckedChanged.
 */
package cn.obritia.qcconsole.Module.Common.widget.combinationview;

import android.widget.CompoundButton;

class EditItemCheckedListener implements
        CompoundButton.OnCheckedChangeListener {

    final EditItemListLayout owner;

    EditItemCheckedListener(EditItemListLayout editItemListLayout) {
        owner = editItemListLayout;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        owner.onCheckedChanged(buttonView, isChecked);
    }
}
