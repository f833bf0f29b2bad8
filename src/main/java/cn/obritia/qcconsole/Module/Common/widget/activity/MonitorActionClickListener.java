/*
 * Forwards each click straight to handleActionClick on the owning monitor list activity, keeping
 * no state and adding no logic.
 */
package cn.obritia.qcconsole.Module.Common.widget.activity;

import android.view.View;

class MonitorActionClickListener implements View.OnClickListener {
    final BuzMonitorListActionActivity activity;

    MonitorActionClickListener(BuzMonitorListActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.handleActionClick();
    }
}
