package cn.obritia.qcconsole.Module.Common.widget.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Picking a history row ends the search screen with that word; the position indexes historyList
 * directly, so the adapter must show that same list in the same order.
 */
class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final BuzSearchActivity activity;

    SearchHistoryItemClickListener(BuzSearchActivity buzSearchActivity) {
        this.activity = buzSearchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String word = (String) this.activity.historyList.get(position);
        this.activity.finishWithResult(word);
    }
}
