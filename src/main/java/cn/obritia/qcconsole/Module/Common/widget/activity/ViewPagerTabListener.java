/*
 * On a tab change, asks the page fragment to load its data when it is a BaseSupport4Fragment, then
 * calls the activity's onPageSelected hook with the same position.
 */
package cn.obritia.qcconsole.Module.Common.widget.activity;

import cn.obritia.qcconsole.Module.Common.BaseSupport4Fragment;
import cn.obritia.qcconsole.Module.Common.adapter.FragmentTabAdapter;
import cn.obritia.qcconsole.Module.Common.widget.tablayout.listener.OnTabChangeListener;

class ViewPagerTabListener implements OnTabChangeListener {
    final ActionBarWithViewpageActivity activity;

    ViewPagerTabListener(ActionBarWithViewpageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(int position) {
        // Assumes the pager's adapter is a FragmentTabAdapter.
        FragmentTabAdapter adapter = (FragmentTabAdapter) activity.viewPager.getAdapter();
        if (adapter.getItem(position) instanceof BaseSupport4Fragment) {
            ((BaseSupport4Fragment) adapter.getItem(position)).onInitData();
        }
        // 钩子
        activity.onPageSelected(position);
    }
}
