/*
 * Keeps the preview toolbar title showing the one-based page number over the page count.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.support.v4.view.ViewPager;

class AttachPageChangeListener implements ViewPager.OnPageChangeListener {
    final PreviewTicketAttachActivity activity;
    AttachPageChangeListener(final PreviewTicketAttachActivity a) {
        activity = a;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Updated on every scroll step rather than on selection, so the title follows the drag.
        // Position 0 with 3 pages shows 1/3.
        activity.setToolbarTitle(
            String.format("%d/%d", position + 1, activity.pages.size()));
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
