/*
 * Base fragment for a tabbed page. It inflates a layout holding a ViewPager and a
 * SlidingTabLayout, reads the zone and business-type arguments, and leaves the page content to
 * subclass hooks. onCreateView follows a fixed order: initExtraViews runs before the arguments are
 * read. Then the pager gets a generated id and an adapter is created on the host activity's
 * fragment manager. configurePager comes next, and only then is the tab layout bound to the pager.
 * When the view is destroyed, the adapter's fragments are removed unless the activity is
 * finishing.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obritia.qcconsole.Module.Common.adapter.FragmentTabAdapter;
import cn.obritia.qcconsole.Module.Common.widget.tablayout.SlidingTabLayout;
import cn.obritia.qcconsole.Module.Home.widget.DragBaseFragment;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.cache.Constants;

public class DragViewpageListFragment extends DragBaseFragment {
    public ViewPager viewPager;
    public FragmentTabAdapter pagerAdapter;
    public SlidingTabLayout tabLayout;
    public String itemId;
    public String itemType;

    /**
     * This hook is empty here. A subclass uses it to set up the pager, for example with
     * pagerAdapter, before the tabs are bound to it.
     */
    public void configurePager(ViewPager viewPager) {

    }

    public void initExtraViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    /**
     * A null result binds the tabs without explicit titles.
     */
    public String[] getTabTitles() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.drag_viewpager_list_layout, container, false);
        initExtraViews(inflater, container, savedInstanceState);
        itemId = getArguments().getString(Constants.ZONE_KEY);
        itemType = getArguments().getString(Constants.BUZ_TYPE);
        viewPager = (ViewPager) rootView.findViewById(R.id.drag_viewPager);
        // A generated id keeps several instances of this layout from sharing one pager id in the
        // same view hierarchy.
        viewPager.setId(ResourceUtils.generateViewId());
        pagerAdapter = new FragmentTabAdapter(getHomeActivity().getSupportFragmentManager());
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
        configurePager(viewPager);
        // getTabTitles is called twice, so an override should return the same titles each time.
        if (getTabTitles() != null) {
            tabLayout.setViewPager(viewPager, getTabTitles());
        } else {
            tabLayout.setViewPager(viewPager);
        }


        tabLayout.setOnTabchangeListener(new DragViewpageTabListener(this));


        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Any exception is logged and swallowed, so super.onDestroyView always runs.
        try {
            if (!getActivity().isFinishing()) {
                if (pagerAdapter != null) {
                    pagerAdapter.removeAll();
                }
            }
        } catch (Exception e) {
            Log.e("--onDestroyView--", e.getMessage());
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
