/*
 * Toggles the filter popup when its dimmed backdrop is tapped, which closes it because it is
 * showing.
 */
package cn.obritia.qcconsole.Module.MsgCenter;

import android.view.View;

class MsgFilterDismissClickListener implements View.OnClickListener {
    final MsgHomeActivity activity;

    MsgFilterDismissClickListener(MsgHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleFilterPopup();
    }
}
