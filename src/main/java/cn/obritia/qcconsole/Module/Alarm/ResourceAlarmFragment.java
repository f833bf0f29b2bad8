/*
 * Hosts a two-tab pager for one resource: the first tab is a StrategyFragment and the second a
 * ResourceAlarmHistoryFragment, and each gets the resource ID in its arguments. onCreateView reads
 * the resource ID, zone and optional initial tab from this fragment's own arguments, builds the
 * pages through setupViewPager, then binds the SlidingTabLayout to the pager. Arguments must be
 * set before the view is created, because getArguments() is used without a null check.
 */
package cn.obritia.qcconsole.Module.Alarm;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obritia.qcconsole.Module.Common.BaseSupport4Fragment;
import cn.obritia.qcconsole.Module.Common.widget.tablayout.SlidingTabLayout;
import cn.obritia.qcconsole.Module.Home.StrategyFragment;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.cache.Constants;

public class ResourceAlarmFragment extends BaseSupport4Fragment {
    private ViewPager viewPager;
    public String resourceId;
    public String zoneId;
    private SlidingTabLayout tabLayout;
    private String initialTab;

    private void setupViewPager(final ViewPager viewPager) {
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        ResourceAlarmPagerAdapter adapter = new ResourceAlarmPagerAdapter(this, getChildFragmentManager());

        // 告警策略
        BaseSupport4Fragment pluginFragment = new StrategyFragment();
        Bundle pluginBundle = new Bundle();
        pluginBundle.putString(Constants.RESOURCE_ID, resourceId);
        pluginFragment.setArguments(pluginBundle);
        adapter.addPage(pluginFragment, ResourceUtils.getString(R.string.strategy));

        // 告警历史
        BaseSupport4Fragment detailFragment = new ResourceAlarmHistoryFragment();
        Bundle detailBundle = new Bundle();
        detailBundle.putString(Constants.RESOURCE_ID, resourceId);
        detailFragment.setArguments(detailBundle);
        adapter.addPage(detailFragment, ResourceUtils.getString(R.string.alarm_history));

        // The adapter is attached only after both pages are added, so the pager sees a count of
        // two from the start.
        viewPager.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alarm_resource, container, false);
        Bundle dataIntent = getArguments();
        resourceId = dataIntent.getString(Constants.RESOURCE_ID);
        zoneId = dataIntent.getString(Constants.ZONE_KEY);
        initialTab = dataIntent.getString(Constants.DEFAULT_PAGE);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        // 设置TabLayout参数
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.tabs);
        tabLayout.setViewPager(viewPager);

        // 如果指定打开告警历史
        if (Constants.ALARM.equals(initialTab)) {
            // Index 1 is the alarm history page because setupViewPager adds it second.
            tabLayout.setCurrentTab(1);
        }
        return rootView;
    }
}
