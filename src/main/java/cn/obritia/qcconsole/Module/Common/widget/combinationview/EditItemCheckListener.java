/*
 * Callback reporting an EditItemListLayout row's new checked state to a listener.
 */
package cn.obritia.qcconsole.Module.Common.widget.combinationview;

public interface EditItemCheckListener {
    public void onItemChecked(EditItemListLayout item, boolean isChecked);
}
