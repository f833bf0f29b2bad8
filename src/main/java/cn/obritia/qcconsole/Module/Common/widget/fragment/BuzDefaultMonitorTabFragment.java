package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The monitor tab of a resource: one page of charts per sampling step. tabId is the resource id,
 * tabTitle the zone and tabParam the resource type. The first page loads at once, the others when
 * their tab first shows.
 */
public class BuzDefaultMonitorTabFragment extends ViewpageTabFragment {

    private static final String[] STEPS = {Constants.INTERVAL_10S, Constants.INTERVAL_5M,
            Constants.INTERVAL_15M, Constants.INTERVAL_2H, Constants.INTERVAL_1D};

    @Override
    public void bindPager(ViewPager pager) {
        ArrayList<String> meters = getMeters();
        for (int i = 0; i < STEPS.length; i++) {
            ResourceMonitorFragment page = new ResourceMonitorFragment();
            Bundle bundle = new Bundle();
            bundle.putString(Constants.RESOURCE_ID, tabId);
            bundle.putString(Constants.ZONE_KEY, tabTitle);
            bundle.putString("intervalStep", STEPS[i]);
            bundle.putBoolean("directLoaded", i == 0);
            if (meters != null) {
                bundle.putStringArrayList("meters", meters);
            }
            page.setArguments(bundle);
            pagerAdapter.addFragment(page, ResourceUtils.translate("s_" + STEPS[i]));
        }
        pager.setAdapter(pagerAdapter);
        pager.setOffscreenPageLimit(STEPS.length);
    }

    /**
     * The meters that the type's detail monitor config asks for, or null when it names none.
     */
    private ArrayList<String> getMeters() {
        Object meters = BuzConfigHelper.buildMonitorParams(tabParam, "detail", null).get("meters");
        if (meters instanceof List && !((List) meters).isEmpty()) {
            ArrayList<String> names = new ArrayList<String>();
            for (Object meter : (List) meters) {
                names.add(String.valueOf(meter));
            }
            return names;
        } else if (meters instanceof String && ((String) meters).length() > 0) {
            ArrayList<String> names = new ArrayList<String>();
            for (String meter : ((String) meters).split(",")) {
                names.add(meter.trim());
            }
            return names;
        }
        return null;
    }
}
