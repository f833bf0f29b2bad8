package cn.obritia.qcconsole.Module.Common.widget.activity;

import android.view.View;

import cn.obritia.qcconsole.SDK.config2.HostConfig;

/**
 * Clears the search history in stored preferences and in the activity's in-memory list, then
 * refreshes the adapter so the visible list empties at once.
 */
class SearchHistoryClearClickListener implements View.OnClickListener {
    final BuzSearchActivity activity;

    SearchHistoryClearClickListener(BuzSearchActivity buzSearchActivity) {
        this.activity = buzSearchActivity;
    }

    @Override
    public void onClick(View v) {
        HostConfig.removePref("history_search_stor_key");
        this.activity.historyList.clear();
        this.activity.historyAdapter.notifyDataSetChanged();
    }
}
