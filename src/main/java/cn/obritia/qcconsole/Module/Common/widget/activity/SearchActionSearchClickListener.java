/*
 * Starts BuzSearchActivity for a result from the search action screen, passing the activity's
 * current searchWord as default_word, just as MonitorSearchClickListener does for the monitor
 * list.
 */
package cn.obritia.qcconsole.Module.Common.widget.activity;

import android.content.Intent;
import android.view.View;

class SearchActionSearchClickListener implements View.OnClickListener {
    final BuzSearchActionActivity activity;

    SearchActionSearchClickListener(BuzSearchActionActivity buzSearchActionActivity) {
        this.activity = buzSearchActionActivity;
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
