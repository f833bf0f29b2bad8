/*
 * Keeps one child row of the side panel's expandable list highlighted. It makes the tapped row's
 * tagged ResourceItem the fragment's current item, then asks for a reselect and a content refresh.
 */
package cn.obritia.qcconsole.Module.Home;

import android.view.View;
import android.widget.ExpandableListView;

import cn.obritia.qcconsole.Module.Home.model.ResourceItem;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final HomeLeftFragment fragment;
    /**
     * Holds the last highlighted row; it is null until the first child click, so that click has no
     * old row to restore.
     */
    private View selectedView;

    ChildClickListener(HomeLeftFragment frag){
        fragment=frag;
        selectedView = null;
    }

    @Override
    public boolean onChildClick(ExpandableListView list, View view,
                                int groupPosition, int childPosition, long id) {
        // The previous row gets the normal colour back before the new row is marked, which keeps a
        // single row highlighted.
        if (selectedView != null) {
            selectedView.setBackgroundColor(fragment.getResources().getColor(
                    2131493133));
        }
        selectedView = view;
        selectedView.setBackgroundColor(fragment.getResources().getColor(
                2131493135));

        fragment.currentItem = (ResourceItem) view.getTag();
        fragment.needsReselect = true;
        fragment.refreshContent();
        return false;
    }
}
