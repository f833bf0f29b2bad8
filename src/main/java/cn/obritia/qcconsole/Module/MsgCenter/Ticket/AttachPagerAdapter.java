/*
 * Serves the activity's prebuilt page views to the preview pager, with each view acting as its own
 * page key.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class AttachPagerAdapter extends PagerAdapter {
    final PreviewTicketAttachActivity activity;
    AttachPagerAdapter(final PreviewTicketAttachActivity a) {
        activity = a;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return activity.pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // An identity compare works because instantiateItem returns the page view itself as the
        // key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View v = activity.pages.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as gone makes the pager rebuild all pages after
        // notifyDataSetChanged, so a removed page does not linger on screen.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
