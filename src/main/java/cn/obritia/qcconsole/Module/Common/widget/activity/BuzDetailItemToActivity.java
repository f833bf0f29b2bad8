/*
 * Generic resource detail screen that builds its pages from the tab configuration for the resource
 * type. setupPages and getTabTitles make the same BuzConfigHelper.getTabsAtLevel(resourceType, -1,
 * 2) query. If it returns entries, one fragment per entry comes from BuzHelper.createFragment, and
 * titles are built from each entry's font icon and translated text. If it returns null or an empty
 * array, both methods fall back to a fixed monitor page followed by an alarm page. Both methods
 * must apply the same fallback test so that the number and order of titles match the pages.
 */
package cn.obritia.qcconsole.Module.Common.widget.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Alarm.ResourceAlarmFragment;
import cn.obritia.qcconsole.Module.Common.adapter.FragmentTabAdapter;
import cn.obritia.qcconsole.Module.Common.widget.fragment.BuzDefaultMonitorTabFragment;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.BuzHelper;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.cache.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通用的资源详情页面
 */
public class BuzDetailItemToActivity extends ActionBarWithViewpageActivity {

    @Override
    public void setupPages(ViewPager viewPager) {
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        // tabs come from the resource type's configuration; without it a monitor and an alarm tab are shown
        JSONArray tabsJsonArray  = BuzConfigHelper.getTabsAtLevel(resourceType, -1, 2);
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        // A null or empty config selects the fixed two-page layout.
        if (tabsJsonArray == null || tabsJsonArray.length() <= 0  ){
            BuzDefaultMonitorTabFragment monitorDetailFragment = new BuzDefaultMonitorTabFragment();
            Bundle bundle = new Bundle();
            // The monitor page gets zone, resource id and type, so it can load data for this one
            // resource.
            bundle.putString(Constants.ZONE_KEY, primaryId);
            bundle.putString(Constants.RESOURCE_ID, subId);
            bundle.putString(Constants.BUZ_TYPE, resourceType);
            if (Constants.MONITOR.equals(tabType)) {
                bundle.putString(Constants.DEFAULT_PAGE, Constants.MONITOR);
            }
            bundle.putString(Constants.DEFAULT_PAGE, tabType);
            monitorDetailFragment.setArguments(bundle);
            pagerAdapter.addFragment(monitorDetailFragment, ResourceUtils.getString(R.string.menu_title_monitor));

            ResourceAlarmFragment resourceAlarmFragment  = new ResourceAlarmFragment();
            // A new bundle is used so the alarm page does not inherit the monitor page's type and
            // default page.
            bundle = new Bundle();
            bundle.putString(Constants.ZONE_KEY, primaryId);
            bundle.putString(Constants.RESOURCE_ID, subId);
            // The alarm page is told it is the default page only when the intent asked for ALARM.
            if (Constants.ALARM.equals(tabType)) {
                bundle.putString(Constants.DEFAULT_PAGE, Constants.ALARM);
            }
            resourceAlarmFragment.setArguments(bundle);
            pagerAdapter.addFragment(resourceAlarmFragment, ResourceUtils.getString(R.string.alarms_title));
            viewPager.setAdapter(pagerAdapter);
            // A limit of 2 with two pages keeps both pages alive while swiping.
            viewPager.setOffscreenPageLimit(2);
        }else {
            // Each config entry becomes one page, in array order.
            for (int j = 0; j < tabsJsonArray.length(); j++){
                JSONObject tabObj = JsonHelper.getJsonObjectAt(tabsJsonArray, j);
                String subTabType = JsonHelper.getStringOrEmpty(tabObj, "tab_type");
                // The fragment class is chosen by the entry's tab_type string.
                Fragment tabFragment = BuzHelper.createFragment(subTabType, getActivity());
                Bundle bundle = new Bundle();
                // Each page's own tab type is passed as its DEFAULT_PAGE.
                bundle.putString(Constants.DEFAULT_PAGE, subTabType);
                bundle.putString(Constants.ZONE_KEY, primaryId);
                bundle.putString(Constants.BUZ_TYPE, resourceType);
                bundle.putString(Constants.RESOURCE_ID, subId);
                tabFragment.setArguments(bundle);
                // The adapter title is not what the strip shows, because getTabTitles never
                // returns null here.
                pagerAdapter.addFragment(tabFragment, ResourceUtils.getString(R.string.tab_title_resource));
            }
            viewPager.setAdapter(pagerAdapter);
            // Setting the limit to the page count keeps every configured page alive.
            viewPager.setOffscreenPageLimit(tabsJsonArray.length());
            if (tabsJsonArray.length() == 1){
                View header = findViewById(R.id.header);
                // 只有一个tab时隐藏tab栏
                header.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void createResourceReceiver() {
        super.createResourceReceiver();
        if (Constants.ALARM.equals(tabType))
            tabLayout.setCurrentTab(1);
    }
    @Override
    public String[] getTabTitles() {
        // Re-queries the config rather than caching it, and relies on getting the same array that
        // setupPages used.
        JSONArray tabsJsonArray  = BuzConfigHelper.getTabsAtLevel(resourceType, -1, 2);

        if (tabsJsonArray != null && tabsJsonArray.length() > 0) {
            String[] tabTitles = new String[tabsJsonArray.length()];
            for (int j = 0; j < tabsJsonArray.length(); j++){
                JSONObject tabObj = JsonHelper.getJsonObjectAt(tabsJsonArray, j);
                // Each title is the entry's font icon text, a space, then the translated
                // localize_text, so index j labels page j.
                tabTitles[j] = JsonHelper.getStringOrEmpty(tabObj, "font_icon_text") + " "  + ResourceUtils.translate(JsonHelper.getStringOrEmpty(tabObj, "localize_text"));
            }
            return tabTitles;
        }
        // The fallback order must stay monitor then alarm, matching the pages added in setupPages
        // and the index 1 used for ALARM.
        return new String[]{ ResourceUtils.getString(R.string.fonticon_monitor_tab_label)  + " " + ResourceUtils.getString(R.string.menu_title_monitor),
                ResourceUtils.getString(R.string.fonticon_alarm_tab_label)  + " " + ResourceUtils.getString(R.string.alarms_title)
        };
    }
}
