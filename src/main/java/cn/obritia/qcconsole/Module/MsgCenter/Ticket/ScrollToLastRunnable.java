/*
 * Scrolls the reply list to its last row and does nothing when the list is empty. With 5 rows it
 * scrolls to index 4.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

class ScrollToLastRunnable implements Runnable {
    final ReplyListCallback callback;
    ScrollToLastRunnable(final ReplyListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        int size = callback.activity.listView.getAdapter().getCount();

        if (size > 0) {
            callback.activity.listView.smoothScrollToPosition(size - 1);
        }
    }
}
