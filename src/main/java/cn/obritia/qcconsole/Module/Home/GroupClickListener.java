/*
 * Reacts to taps on side-panel group headers. A header is acted on only when its tagged
 * ResourceItem has the unit "AllOverviewFragment"; it then becomes the current item and the
 * content is refreshed.
 */
package cn.obritia.qcconsole.Module.Home;

import android.view.View;
import android.widget.ExpandableListView;

import cn.obritia.qcconsole.Module.Home.model.ResourceItem;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final HomeLeftFragment fragment;
    GroupClickListener(HomeLeftFragment frag){fragment=frag;}

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view,
                                int groupPosition, long id) {
        ResourceItem rItem = (ResourceItem) view.getTag();
        if (rItem != null && "AllOverviewFragment".equals(rItem.getUnit())) {

            fragment.needsReselect = true;
            fragment.currentItem = rItem;
            fragment.refreshContent();
        }
        // Returning false leaves expanding and collapsing to the list's default handling.
        return false;
    }
}
