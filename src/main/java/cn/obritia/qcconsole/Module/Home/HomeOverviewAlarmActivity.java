/*
 * Hosts a one-tab pager that shows either a suspended-resource list or an alarm list, chosen by
 * the actionType intent extra. onCreate first copies the extras into fields and sets the toolbar
 * title, and only then calls setupPager, which reads those fields to build the fragment's
 * arguments. actionType "suspended" passes zoneKey to SuspendedFragment; any other value, null
 * included, passes the zoneWarnJsonData string to AlarmFragment.
 */
package cn.obritia.qcconsole.Module.Home;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.Module.Common.BaseSupport4Fragment;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

public class HomeOverviewAlarmActivity extends BaseCompatActivity {

    private TabLayout mTabLayout;

    private ViewPager viewPager;

    /**
     * 告警数据（JsonObject）
     */
    public String zoneWarnJsonData;

    private String actionType;

    private String zoneKey;

    private String title;

    private void setupPager(ViewPager pager) {
        HomePagerAdapter adapter = new HomePagerAdapter(this, getSupportFragmentManager());
        BaseSupport4Fragment fragment = null;
        if ("suspended".equals(actionType)) {
            fragment = new SuspendedFragment();
            Bundle bundle = new Bundle();
            bundle.putString("zoneKey", zoneKey);
            fragment.setArguments(bundle);
        } else {
            fragment = new AlarmFragment();
            Bundle bundle = new Bundle();
            bundle.putString("zoneWarnJsonData", zoneWarnJsonData);
            fragment.setArguments(bundle);
        }
        // The tab is titled with the alarm-list string for both fragment kinds; only the toolbar
        // title differs.
        adapter.addFragment(fragment, ResourceUtils.getString(R.string.home_overview_alam_list));
        pager.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_overview_alarm);
        Intent intent = getIntent();
        zoneWarnJsonData = intent.getStringExtra("zoneWarnJsonData");
        actionType = intent.getStringExtra("actionType");
        // zoneKey is read only in the suspended case, so for alarms it stays null.
        if ("suspended".equals(actionType)) {
            zoneKey = intent.getStringExtra("zoneKey");
            title = ResourceUtils.getString(R.string.home_overview_amount_overdue_amount);
        } else {
            title = ResourceUtils.getString(R.string.home_overview_alam_list);
        }
        super.setToolbarTitle(title);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupPager(viewPager);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        // Linked after setupPager so the tab strip picks up the adapter's single page.
        mTabLayout.setupWithViewPager(viewPager);
    }
}
