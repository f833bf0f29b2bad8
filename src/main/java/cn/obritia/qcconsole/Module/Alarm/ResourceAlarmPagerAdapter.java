/*
 * Backs the alarm pager with fragments and tab titles given in order through addPage. Position N
 * returns the Nth fragment and the Nth title.
 */
package cn.obritia.qcconsole.Module.Alarm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager适配器
 */
class ResourceAlarmPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    final ResourceAlarmFragment owner;

    public ResourceAlarmPagerAdapter(ResourceAlarmFragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
    }

    /**
     * Appends to both lists together so a fragment and its title share an index. Pages should all
     * be added before the adapter is set on the pager.
     */
    public void addPage(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
