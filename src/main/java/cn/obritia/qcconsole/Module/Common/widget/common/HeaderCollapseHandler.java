/*
 * Shrinks the list view's header height by one pixel per handled message, re-applies the layout
 * params and redraws, then calls shutdownNow on the list view's scheduler once the height reaches
 * 0 or below.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;

class HeaderCollapseHandler extends Handler {

    final PullExpandListView listView;
    HeaderCollapseHandler(PullExpandListView layout) {
        listView = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) listView.headerView.getLayoutParams();
        lp.height--;
        listView.headerView.setLayoutParams(lp);
        listView.headerView.invalidate();

        if (lp.height <= 0) {
            listView.scheduler.shutdownNow();
        }
    }
}
