package cn.obritia.qcconsole.Module.Common.widget.combinationview;

import android.view.View;

/**
 * Click handler that toggles the selection of its LabelEditItemListLayout owner on every click,
 * whichever view was clicked.
 */
class LabelEditItemClickListener implements View.OnClickListener {

    final LabelEditItemListLayout owner;

    LabelEditItemClickListener(LabelEditItemListLayout listItem) {
        super();
        owner = listItem;
    }

    @Override
    public void onClick(View v) {
        owner.toggleSelected();
    }
}
