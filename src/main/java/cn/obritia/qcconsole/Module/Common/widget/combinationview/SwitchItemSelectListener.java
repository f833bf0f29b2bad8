/*
 * Callback for a row's selection, with onItemChecked for check changes and onItemLongClicked for
 * long presses.
 */
package cn.obritia.qcconsole.Module.Common.widget.combinationview;

public interface SwitchItemSelectListener {
    void onItemChecked(SingleItemSwitchEditItemListLayout item, boolean isChecked);
    void onItemLongClicked(SingleItemSwitchEditItemListLayout item);

}
