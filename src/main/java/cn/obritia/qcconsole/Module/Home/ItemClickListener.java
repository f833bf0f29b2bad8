/*
 * Opens the tapped overview row through openOverviewItem.
 */
package cn.obritia.qcconsole.Module.Home;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final AllOverviewFragment fragment;
    ItemClickListener(AllOverviewFragment frag){fragment=frag;}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped, so the first row of the list never opens anything.
        if (position > 0) {
            fragment.openOverviewItem(position);
        }
    }
}
