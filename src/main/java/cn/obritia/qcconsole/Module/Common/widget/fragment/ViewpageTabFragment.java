/*
 * Base fragment that pairs a ViewPager with a SlidingTabLayout. onCreateView calls the setupTabs
 * hook, reads the resource id, zone key and business type arguments, and creates the adapter. It
 * then lets bindPager set up the pager and connects the tab strip, with titles from getTabTitles
 * or from the pager itself. Tab changes initialize the selected page, and onInitData initializes
 * the first page once.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obritia.qcconsole.Module.Common.BaseSupport4Fragment;
import cn.obritia.qcconsole.Module.Common.adapter.FragmentTabAdapter;
import cn.obritia.qcconsole.Module.Common.widget.tablayout.SlidingTabLayout;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.cache.Constants;

/**
 * 实现ViewPage + TabLayout
 */

public class ViewpageTabFragment extends BaseSupport4Fragment {

    ViewPager viewPager;

    private SlidingTabLayout tabLayout;

    public FragmentTabAdapter pagerAdapter;

    public String tabId;
    public String tabTitle;
    public String tabParam;
    /**
     * Set on the first onInitData after view creation, so page 0 is initialized from here only
     * once.
     */
    private boolean tabsHandled = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.viewpage_tab_layout, container, false);
        //额外的处理
        setupTabs(inflater, container, savedInstanceState);
        // Read after setupTabs, so these fields are not yet filled from the arguments inside that
        // hook.
        tabId = getArguments().getString(Constants.RESOURCE_ID);
        tabTitle = getArguments().getString(Constants.ZONE_KEY);
        tabParam = getArguments().getString(Constants.BUZ_TYPE);
        viewPager = (ViewPager) contentView.findViewById(R.id.pageview);
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
        tabLayout = (SlidingTabLayout) contentView.findViewById(R.id.viewpager_tab);
        bindPager(viewPager);
        if (getTabTitles() != null) {
            tabLayout.setViewPager(viewPager, getTabTitles());
        } else {
            tabLayout.setViewPager(viewPager);
        }
        tabLayout.setOnTabchangeListener(new ViewpageTabChangeListener(this));
        return contentView;
    }

    @Override
    public void onInitData() {
        super.onInitData();
        // Before onCreateView, pagerAdapter is null and nothing happens, so the flag stays unset
        // for a later call. The first page must be a BaseSupport4Fragment, or the cast throws.
        if (pagerAdapter != null && !tabsHandled) {
            tabsHandled = true;
            ((BaseSupport4Fragment) pagerAdapter.getItem(0)).onInitData();
        }
    }

    /**
     * 需要子类在初始化之前进行的处理
     */
    public void setupTabs(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    public String[] getTabTitles() {
        return null;
    }

    /**
     * 子类实现以绑定tab和页卡的fragment
     */
    public void bindPager(ViewPager pager) {

    }

}
