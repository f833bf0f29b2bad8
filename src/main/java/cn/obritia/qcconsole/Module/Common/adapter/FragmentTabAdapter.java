/*
 * Backs a tabbed pager with two parallel lists, fragments and titles, which addFragment fills in
 * the same order so that position i gives both a page and its tab title. removeAll commits a
 * removal transaction for each fragment through the stored manager, empties both lists and
 * notifies the pager.
 */
package cn.obritia.qcconsole.Module.Common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
  private final List<Fragment> fragments = new ArrayList<>();
  private final List<String> titles = new ArrayList<>();
  private FragmentManager fragmentManager = null;

  public FragmentTabAdapter(FragmentManager fm) {
    super(fm);
    fragmentManager = fm;
  }

  public void removeAll() {
    Log.d(getClass().getName(), "----removeAllfragments----");
    if (fragments != null) {
      for (Fragment fragment : fragments) {
        fragmentManager.beginTransaction().remove(fragment).commit();
      }

      fragments.clear();
      titles.clear();
      notifyDataSetChanged();
    }

  }

  /**
   * This does not call notifyDataSetChanged, so add pages before the pager first reads the
   * adapter.
   */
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
    return fragments.get(position);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titles.get(position);
  }
}
