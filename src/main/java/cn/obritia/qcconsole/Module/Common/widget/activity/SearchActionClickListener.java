/*
 * Forwards each click to handleActionClick on the search action activity, the same role
 * MonitorActionClickListener plays for the monitor list.
 */
package cn.obritia.qcconsole.Module.Common.widget.activity;

import android.view.View;

class SearchActionClickListener implements View.OnClickListener {
    final BuzSearchActionActivity activity;

    SearchActionClickListener(BuzSearchActionActivity buzSearchActionActivity) {
        this.activity = buzSearchActionActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.handleActionClick();
    }
}
