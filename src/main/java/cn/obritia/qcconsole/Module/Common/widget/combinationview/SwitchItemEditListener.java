/*
 * Callback pair telling a listener that a SingleItemSwitchEditItemListLayout row's edit was saved
 * or that the row was removed.
 */
package cn.obritia.qcconsole.Module.Common.widget.combinationview;

public interface SwitchItemEditListener {
    public void onItemSaved(
            SingleItemSwitchEditItemListLayout editItemListLayout);

    public void onItemRemoved(
            SingleItemSwitchEditItemListLayout editItemListLayout);
}
