/*
 * Base for detail screens made of a toolbar, a sliding tab strip and a ViewPager. onCreate
 * inflates the layout and runs the onPreInit hook. It then copies the zone, resource id, title,
 * default page and type extras into public fields, so subclasses can read them inside setupPages.
 * After the subclass fills the pager, the tab strip is bound with titles from getTabTitles, or
 * with the pager's own titles when that returns null. The toolbar title is set, and
 * createResourceReceiver runs last.
 */
package cn.obritia.qcconsole.Module.Common.widget.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.Module.Common.adapter.FragmentTabAdapter;
import cn.obritia.qcconsole.Module.Common.widget.tablayout.SlidingTabLayout;
import cn.obritia.qcconsole.cache.Constants;

/**
 * 具有toolbar sliding tab pageview的activity,主要用于详情页面
 */
public abstract class ActionBarWithViewpageActivity
        extends BaseCompatActivity {
    public String primaryId;
    public String subId;
    public String typeTag;
    public FragmentTabAdapter pagerAdapter;
    /**
     * onCreate replaces this with the DEFAULT_PAGE extra, which may be absent and so null.
     */
    public String tabType = "";
    public String resourceType;
    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;
    public abstract void setupPages(ViewPager viewPager);

    public void createResourceReceiver(){
        // Comparing from the constant side keeps a null tabType from throwing. Once the tabs
        // exist, the second tab is selected.
        if (Constants.ALARM.equals(tabType))
            tabLayout.setCurrentTab(1);
    }

    public String []getTabTitles() {
        // Null makes onCreate bind the tab strip without explicit titles.
        return null;
    }

    public void onPreInit(Bundle savedInstanceState){}

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState){
        super.onPostCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_tab_layout);
        // Runs after the layout is set but before any intent extra is read into the fields.
        onPreInit(savedInstanceState);
        Intent intent = getIntent();
        primaryId = intent.getStringExtra(Constants.ZONE_KEY);
        subId = intent.getStringExtra(Constants.RESOURCE_ID);
        typeTag = intent.getStringExtra(Constants.TOOLBAR_TITLE);
        tabType = getIntent().getStringExtra(Constants.DEFAULT_PAGE);
        resourceType = getIntent().getStringExtra(Constants.BUZ_TYPE);
        viewPager = (ViewPager) findViewById(R.id.body_view);
        View header = findViewById(R.id.header);
        tabLayout = (SlidingTabLayout)header.findViewById(R.id.sliding_tabs);
        // The fields above must already be filled, because subclasses build fragment arguments
        // from them here.
        setupPages(viewPager);
        String []titles = getTabTitles();
        // Explicit titles take precedence over any titles the subclass gave the adapter.
        if (titles != null){
            tabLayout.setViewPager(viewPager, titles);
        }else {
            tabLayout.setViewPager(viewPager);
        }
        tabLayout.setOnTabchangeListener(new ViewPagerTabListener(this));
        super.setToolbarTitle( typeTag);
        // Called only after the strip is bound to the pager, so selecting a tab by index has tabs
        // to select.
        createResourceReceiver();
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void onPageSelected(int i) {

    }
}
