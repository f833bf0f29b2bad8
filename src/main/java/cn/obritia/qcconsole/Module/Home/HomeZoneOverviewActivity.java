/*
 * Builds a three-tab overview of one zone from the launching Intent's extras. onCreate sets the
 * layout, copies the extras into fields, then calls createResourceReceiver. That method fills the
 * ViewPager with quota/balance, suspended and alarm fragments, each given the zone key and its own
 * data as arguments, then links the sliding tab strip and sets the toolbar title. It finally puts
 * count badges on the suspended and alarm tabs, so the fields must be set before it runs.
 */
package cn.obritia.qcconsole.Module.Home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.Module.Common.BaseSupport4Fragment;
import cn.obritia.qcconsole.Module.Common.adapter.FragmentTabAdapter;
import cn.obritia.qcconsole.Module.Common.widget.tablayout.SlidingTabLayout;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

public class HomeZoneOverviewActivity extends BaseCompatActivity {
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * These six fields are filled from Intent extras in onCreate; any of them is null when the
     * launcher omitted that extra.
     */
    public String zoneJsonSummary;
    public String alarmData;
    public String zoneKey;
    public String suspendedCount;
    public String alarmCount;
    public String toolbarTitle;

    /**
     * Tabs are added in a fixed order (0 quota/balance, 1 suspended, 2 alarm), and the badge
     * indexes in createResourceReceiver rely on it.
     */
    private void setupViewPager(ViewPager viewPager) {
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());

        BaseSupport4Fragment quotaBalanceFragment = new QuotaBalanceFragment();
        Bundle bundle = new Bundle();
        // The Bundle receives the string held in the field at this moment, so the extras must
        // already be read.
        bundle.putString("zoneJsonSumaryData", zoneJsonSummary);
        bundle.putString("zoneKey", zoneKey);
        quotaBalanceFragment.setArguments(bundle);
        adapter.addFragment(quotaBalanceFragment, ResourceUtils.getString(R.string.title_quota_balance));

        BaseSupport4Fragment suspendedFragment = new SuspendedFragment();
        Bundle suspendedBundle = new Bundle();
        suspendedBundle.putString("zoneKey", zoneKey);
        suspendedFragment.setArguments(suspendedBundle);
        adapter.addFragment(suspendedFragment, ResourceUtils.getString(R.string.title_suspended_resources));

        BaseSupport4Fragment alarmFragment = new AlarmFragment();
        Bundle alarmBundle = new Bundle();
        alarmBundle.putString("zoneWarnJsonData", alarmData);
        alarmBundle.putString("zoneKey", zoneKey);
        alarmFragment.setArguments(alarmBundle);
        adapter.addFragment(alarmFragment, ResourceUtils.getString(R.string.title_alarm));

        viewPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every fragment alive, so swiping does not rebuild a
        // page and rerun work done in its onCreateView.
        viewPager.setOffscreenPageLimit(3);
    }

    private void createResourceReceiver() {
        //viewpager相关
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        setupViewPager(viewPager);
        //tabLayout
        RelativeLayout tabLayoutHolder = (RelativeLayout) findViewById(R.id.tab_layout_holder);
        // The tab strip is taken as the first child of the holder view, so the layout must keep it
        // at index 0.
        tabLayout = (SlidingTabLayout) tabLayoutHolder.getChildAt(0);
        tabLayout.setViewPager(viewPager);
        super.setToolbarTitle(toolbarTitle);
        //tab badge counts
        if (!TextFormatUtil.isEmpty(alarmCount) && !"0".equals(alarmCount)) {
            tabLayout.showBadge(2, Integer.parseInt(alarmCount));
        }
        if (!TextFormatUtil.isEmpty(suspendedCount) && !"0".equals(suspendedCount)) {
            tabLayout.showBadge(1, Integer.parseInt(suspendedCount));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_zone_overview);
        Intent intent = getIntent();
        zoneJsonSummary = intent.getStringExtra("zoneJsonSumaryData");
        alarmData = intent.getStringExtra("alarm_data");
        zoneKey = intent.getStringExtra("zoneKey");
        suspendedCount = intent.getStringExtra("suspended_count");
        alarmCount = intent.getStringExtra("alarm_count");
        toolbarTitle = intent.getStringExtra("toolbarTitle");
        // Runs after all extras are read, because it copies them into the fragment bundles and the
        // toolbar title.
        createResourceReceiver();
    }


}
