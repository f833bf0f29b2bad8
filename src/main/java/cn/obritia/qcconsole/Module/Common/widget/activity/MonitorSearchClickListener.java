/*
 * Handles the monitor list's search button by starting BuzSearchActivity for a result, passing the
 * activity's current searchWord as the default_word extra.
 */
package cn.obritia.qcconsole.Module.Common.widget.activity;

import android.content.Intent;
import android.view.View;

class MonitorSearchClickListener implements View.OnClickListener {
    final BuzMonitorListActionActivity activity;

    MonitorSearchClickListener(BuzMonitorListActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the search screen; the chosen word comes back with request code 2000
        Intent intent = new Intent();
        intent.putExtra("default_word", this.activity.searchWord);
        intent.setClass(this.activity.getActivity(), BuzSearchActivity.class);
        this.activity.startActivityForResult(intent, 2000);
    }
}
