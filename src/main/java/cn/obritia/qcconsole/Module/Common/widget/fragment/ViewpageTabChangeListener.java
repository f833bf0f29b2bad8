/*
 * On every tab change, calls onInitData on the page at the new position when that page is a
 * BaseSupport4Fragment, so pages load their data as they are selected; other page types are left
 * untouched.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import cn.obritia.qcconsole.Module.Common.BaseSupport4Fragment;
import cn.obritia.qcconsole.Module.Common.adapter.FragmentTabAdapter;
import cn.obritia.qcconsole.Module.Common.widget.tablayout.listener.OnTabChangeListener;

class ViewpageTabChangeListener implements OnTabChangeListener {
    final ViewpageTabFragment fragment;

    ViewpageTabChangeListener(ViewpageTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabChanged(int position) {
        FragmentTabAdapter adapter = (FragmentTabAdapter) fragment.viewPager.getAdapter();
        if (adapter.getItem(position) instanceof BaseSupport4Fragment) {
            ((BaseSupport4Fragment) adapter.getItem(position)).onInitData();
        }
    }
}
