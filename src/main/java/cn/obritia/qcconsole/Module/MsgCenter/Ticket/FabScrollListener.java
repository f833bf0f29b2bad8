/*
 * Hides the fragment's floating add button after the ticket list scrolls down and shows it again
 * after it scrolls up. It compares first visible positions only when scrolling stops, and the
 * fragment's lastFirstVisible field carries the position between calls. The two animation
 * listeners set the final visibility once each fade ends.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;

class FabScrollListener implements AbsListView.OnScrollListener {
    final TicketListFragment fragment;

    FabScrollListener(TicketListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (view.getId() == this.fragment.ticketList.getId()) {
                int currentFirstVisibleItem = this.fragment.ticketList.getFirstVisiblePosition();
                // For example, with lastFirstVisible 3, stopping at item 7 fades a visible button
                // out over 500 ms. Stopping later at item 2 fades an invisible button in over 1000
                // ms.
                if (currentFirstVisibleItem > this.fragment.lastFirstVisible) { // 向下滚动 隐藏
                    if (this.fragment.addButton.getVisibility() == View.VISIBLE) {
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
                        alphaAnimation.setDuration(500L);
                        alphaAnimation.setAnimationListener(new FabHideAnimationListener(this));
                        this.fragment.addButton.startAnimation(alphaAnimation);
                    }
                } else if (currentFirstVisibleItem < this.fragment.lastFirstVisible && this.fragment.addButton.getVisibility() == View.INVISIBLE) { // 向上滚动显示
                    AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
                    fadeInAnimation.setDuration(1000L);
                    fadeInAnimation.setAnimationListener(new FabShowAnimationListener(this));
                    this.fragment.addButton.startAnimation(fadeInAnimation);
                }
            }
        }

        // This runs on every state change, not only on idle, so the next comparison starts from
        // the latest position.
        this.fragment.lastFirstVisible = this.fragment.ticketList.getFirstVisiblePosition();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
