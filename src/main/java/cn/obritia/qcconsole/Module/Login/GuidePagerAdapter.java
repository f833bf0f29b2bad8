/*
 * Pager adapter over a fixed list of page views. A page is added to the container when
 * instantiated and removed when destroyed. Each page view is its own key object, which
 * isViewFromObject matches by identity.
 */
package cn.obritia.qcconsole.Module.Login;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class GuidePagerAdapter extends PagerAdapter {
    final GuideActivity activity;
    final List pages;

    GuidePagerAdapter(GuideActivity guideActivity, List list) {
        this.activity = guideActivity;
        this.pages = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) this.pages.get(position));
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) this.pages.get(position));
        // The view itself is returned as the key, so isViewFromObject can compare it with ==.
        return this.pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
