package cn.obritia.qcconsole.Module.Common.widget.activity;

import android.view.View;

/**
 * Search button. Runs the same saveHistory as the Enter key.
 */
class SearchClickListener implements View.OnClickListener {
    final BuzSearchActivity activity;

    SearchClickListener(BuzSearchActivity buzSearchActivity) {
        this.activity = buzSearchActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.saveHistory();
    }
}
