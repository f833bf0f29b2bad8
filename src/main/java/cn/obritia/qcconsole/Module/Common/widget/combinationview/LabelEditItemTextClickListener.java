/*
 * Click handler for a LabelEditItemListLayout's text, where every click toggles the owner's
 * selection, the same action LabelEditItemClickListener takes.
 */
package cn.obritia.qcconsole.Module.Common.widget.combinationview;

import android.view.View;

class LabelEditItemTextClickListener implements View.OnClickListener {
    final LabelEditItemListLayout owner;

    LabelEditItemTextClickListener(LabelEditItemListLayout listItem) {
        super();
        owner = listItem;
    }

    @Override
    public void onClick(View v) {
        owner.toggleSelected();
    }
}
