/*
 * Forwards taps on the message center's right toolbar action to the current list fragment's
 * onActionClick.
 */
package cn.obritia.qcconsole.Module.MsgCenter;

import android.view.View;

class MsgRefreshClickListener implements View.OnClickListener {
    final MsgHomeActivity activity;
    MsgRefreshClickListener(MsgHomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.listFragment.onActionClick();
    }
}
