/*
 * Click handler for the row's remove icon that always asks first, showing the delete-confirm
 * message in a yes/no dialog whose answer goes to SwitchItemDeleteConfirmListener.
 */
package cn.obritia.qcconsole.Module.Common.widget.combinationview;

import android.view.View;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

class SwitchItemDeleteClickListener implements View.OnClickListener {
    final SingleItemSwitchEditItemListLayout owner;

    SwitchItemDeleteClickListener(SingleItemSwitchEditItemListLayout switchItemLayout) {
        super();
        owner = switchItemLayout;
    }

    @Override
    public void onClick(View v) {
        String message = ResourceUtils.getString(R.string.deleteConfirmMsg);
        // Passing this listener lets the confirm handler reach the row through owner.owner.
        QcViewUtil.showYesNoDialog(message, owner.getContext(), new SwitchItemDeleteConfirmListener(this));
    }

}
