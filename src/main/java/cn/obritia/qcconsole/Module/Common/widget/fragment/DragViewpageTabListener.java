/*
 * Reacts to tab changes in a DragViewpageListFragment. It initializes the newly selected page when
 * that page is a BaseSupport4Fragment, and it allows dragging of the fragment's drag layout only
 * while the first tab is selected.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import cn.obritia.qcconsole.Module.Common.BaseSupport4Fragment;
import cn.obritia.qcconsole.Module.Common.adapter.FragmentTabAdapter;
import cn.obritia.qcconsole.Module.Common.widget.tablayout.listener.OnTabChangeListener;

class DragViewpageTabListener implements OnTabChangeListener {
    final DragViewpageListFragment fragment;

    DragViewpageTabListener(DragViewpageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabChanged(int position) {
        FragmentTabAdapter adapter = (FragmentTabAdapter) fragment.viewPager.getAdapter();
        if (adapter.getItem(position) instanceof BaseSupport4Fragment) {
            ((BaseSupport4Fragment) adapter.getItem(position)).onInitData();
        }
        // Position 0 enables dragging, and any later tab, such as position 2, disables it.
        if (position > 0) {
            fragment.getDragLayout().setDragEnabled(false);
        } else {
            fragment.getDragLayout().setDragEnabled(true);
        }
    }
}
