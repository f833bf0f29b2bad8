/*
 * Callback reporting a LabelEditItemListLayout row's new checked state to a listener.
 */
package cn.obritia.qcconsole.Module.Common.widget.combinationview;

public interface LabelEditItemCheckListener {
    void onItemChecked(LabelEditItemListLayout item, boolean isChecked);
}
