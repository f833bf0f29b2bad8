/*
 * Long-press handler on the row's value text that forwards to the row's select listener and
 * returns true, consuming the event so no normal click follows.
 */
package cn.obritia.qcconsole.Module.Common.widget.combinationview;

import android.view.View;

class SwitchItemLongClickListener implements View.OnLongClickListener {
    final SingleItemSwitchEditItemListLayout owner;

    SwitchItemLongClickListener(SingleItemSwitchEditItemListLayout switchItemLayout) {
        super();
        owner = switchItemLayout;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.setItemLongClick(true);
        return true;
    }
}
