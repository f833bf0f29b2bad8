/*
 * Callback contract that receives the SingleItemSwitchEditItemListLayout and the new boolean
 * status when a switch changes.
 */
package cn.obritia.qcconsole.Module.Common.widget.view;

import cn.obritia.qcconsole.Module.Common.widget.combinationview.SingleItemSwitchEditItemListLayout;

public interface SwitchChangeListener {

    public void onSwitchChanged(SingleItemSwitchEditItemListLayout singleItemSwitchEditItemListLayout, boolean status);
}
