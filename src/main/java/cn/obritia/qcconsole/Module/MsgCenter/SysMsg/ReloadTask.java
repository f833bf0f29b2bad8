/*
 * One-shot task scheduled by NotificationCountCallback. It calls loadUnreadPosts again on that
 * callback's fragment to fetch the next batch of unread posts.
 */
package cn.obritia.qcconsole.Module.MsgCenter.SysMsg;

import java.util.TimerTask;

class ReloadTask extends TimerTask {

    final NotificationCountCallback callback;


    ReloadTask(NotificationCountCallback callback) {
        this.callback = callback;
    }


    @Override
    public void run() {
        callback.f.loadUnreadPosts();
    }
}
