/*
 * Shrinks the list view's footer height by one pixel per handled message, re-applies the layout
 * params and redraws, then calls shutdownNow on the list view's scheduler once the height is 1 or
 * less.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;

class FooterCollapseHandler extends Handler {

    final PullExpandListView listView;
    FooterCollapseHandler(PullExpandListView layout) {
        listView = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) listView.footerView.getLayoutParams();
        lp.height--;
        listView.footerView.setLayoutParams(lp);
        listView.footerView.invalidate();

        if (lp.height <= 1) {
            listView.scheduler.shutdownNow();
        }
    }
}
