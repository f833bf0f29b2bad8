/*
 * Builds a two-page pager for one security group. The first page, labelled with the inside tag,
 * lists "down" rules, and the second, labelled with the outside tag, lists "up" rules. Each page
 * is a FirewallRulesListFragment given the same zone and group id through its arguments; only the
 * direction differs.
 */
package cn.obritia.qcconsole.Module.Security.Firewall;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obritia.qcconsole.Module.Common.BaseSupport4Fragment;
import cn.obritia.qcconsole.Module.Common.widget.fragment.ViewpageTabFragment;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.cache.Constants;

public class FirewallRulesTabFragment extends ViewpageTabFragment {
    @Override
    public void bindPager(ViewPager viewPager) {
        BaseSupport4Fragment inFragment =  new FirewallRulesListFragment();
        Bundle inboundBundle = new Bundle();
        // tabTitle is passed as the zone and tabId as the resource id, and the list fragment reads
        // them back under these same keys.
        inboundBundle.putString(Constants.ZONE_KEY, tabTitle);
        inboundBundle.putString(Constants.RESOURCE_ID, tabId);
        inboundBundle.putString("direction", "down");
        inFragment.setArguments(inboundBundle);
        pagerAdapter.addFragment(inFragment, ResourceUtils.getString(R.string.inside_tag));

        BaseSupport4Fragment outFragment = new FirewallRulesListFragment();
        Bundle outboundBundle = new Bundle();
        outboundBundle.putString(Constants.ZONE_KEY, tabTitle);
        outboundBundle.putString(Constants.RESOURCE_ID, tabId);
        outboundBundle.putString("direction", "up");
        outFragment.setArguments(outboundBundle);
        pagerAdapter.addFragment(outFragment, ResourceUtils.getString(R.string.outside_tag));
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 4 keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void setupTabs(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setupTabs(inflater, container, savedInstanceState);
    }
}
