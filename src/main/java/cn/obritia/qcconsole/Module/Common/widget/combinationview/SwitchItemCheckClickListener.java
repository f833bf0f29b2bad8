/*
 * Click handler on the row's value text: each click marks the owning row checked and notifies its
 * select listener, and it never unchecks.
 */
package cn.obritia.qcconsole.Module.Common.widget.combinationview;

import android.view.View;

class SwitchItemCheckClickListener implements View.OnClickListener {
    final SingleItemSwitchEditItemListLayout owner;

    SwitchItemCheckClickListener(SingleItemSwitchEditItemListLayout switchItemLayout) {
        super();
        owner = switchItemLayout;
    }

    @Override
    public void onClick(View v) {
        owner.setItemChecked(true);
    }
}
