/*
 * Pager adapter whose pages are registered in pairs through addFragment, each a fragment plus its
 * tab title. The page count, each page's fragment and each title are all read from the same
 * position in two parallel lists.
 */
package cn.obritia.qcconsole.Module.Home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class HomePagerAdapter extends FragmentPagerAdapter {

    final HomeOverviewAlarmActivity activity;

    /**
     * Kept index-aligned with titles: addFragment is the only place either list grows, and it
     * appends to both, so position i names the same page in each.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public HomePagerAdapter(HomeOverviewAlarmActivity alarmActivity, FragmentManager fm) {
        super(fm);
        activity = alarmActivity;
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Position must be below getCount, or List.get throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
