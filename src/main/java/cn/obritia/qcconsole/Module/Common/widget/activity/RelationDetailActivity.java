/*
 * Abstract detail screen that shows a single fragment from createFragment as the only pager page,
 * with the tab strip hidden. It passes primaryId, resourceId and subId to the fragment as
 * arguments under ZONE_KEY, BUZ_TYPE and RESOURCE_ID.
 */
package cn.obritia.qcconsole.Module.Common.widget.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.adapter.FragmentTabAdapter;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.cache.Constants;

/**
 * 容器通用页面
 */
public abstract class RelationDetailActivity extends ActionBarWithViewpageActivity {

    private String resourceId;

    @Override
    public void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
        // Reads the Constants.BUZ_TYPE extra. setupPages passes it on under the same key.
        this.resourceId = getIntent().getStringExtra(Constants.BUZ_TYPE);
    }

    @Override
    public void setupPages(ViewPager viewPager) {
        // The tab strip is hidden because there is only one page.
        findViewById(R.id.tabs).setVisibility(View.GONE);
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        Fragment convertView = createFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.ZONE_KEY, this.primaryId);
        bundle.putString(Constants.BUZ_TYPE, this.resourceId);
        bundle.putString(Constants.RESOURCE_ID, this.subId);
        // The fragment from createFragment gets its arguments here, so any arguments it had are
        // replaced.
        convertView.setArguments(bundle);
        pagerAdapter.addFragment(convertView, ResourceUtils.getString(R.string.hava_no_resource));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
    }


    @Override
    public String[] getTabTitles() {
        // The single title matches the one page added in setupPages.
        return new String[]{ResourceUtils.getString(R.string.detail) + " " + ResourceUtils.getString(R.string.hava_no_resource)};
    }

    public abstract Fragment createFragment();

    public String getResourceId() {
        return resourceId;
    }
}
