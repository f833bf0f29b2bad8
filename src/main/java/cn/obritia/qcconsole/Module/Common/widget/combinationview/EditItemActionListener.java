/*
 * Callback pair telling a listener that an EditItemListLayout row was saved or was removed.
 */
package cn.obritia.qcconsole.Module.Common.widget.combinationview;

public interface EditItemActionListener {
    public void onItemSaved(
            EditItemListLayout editItemListLayout);

    public void onItemRemoved(
            EditItemListLayout editItemListLayout);
}
