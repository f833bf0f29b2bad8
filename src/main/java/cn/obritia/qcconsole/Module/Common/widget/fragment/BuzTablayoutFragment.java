package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.support.v4.view.ViewPager;

import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;

/**
 * Lists several resource types side by side, one tab per type. itemType holds the types as a
 * comma list, for example "eip,vxnet"; each page is an OperatorSupport4ListFragment and only the
 * first one loads at once.
 */
public class BuzTablayoutFragment extends DragViewpageListFragment {

    @Override
    public void configurePager(ViewPager viewPager) {
        BuzConfigHelper.initTabFragments(itemType, pagerAdapter);
        viewPager.setAdapter(pagerAdapter);
        // All pages stay alive, so a page loaded once keeps its list while tabs switch.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }
}
