/*
 * Shows or hides the message center's filter popup when the toolbar filter icon is tapped.
 */
package cn.obritia.qcconsole.Module.MsgCenter;

import android.view.View;

class MsgFilterClickListener implements View.OnClickListener {
    final MsgHomeActivity activity;

    MsgFilterClickListener(MsgHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleFilterPopup();
    }
}
