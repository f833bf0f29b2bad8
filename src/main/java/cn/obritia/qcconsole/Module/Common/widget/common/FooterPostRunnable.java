/*
 * Each run posts one empty message to the list view's footerHandler, to be handled there.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

class FooterPostRunnable implements Runnable {

    final PullExpandListView listView;
    FooterPostRunnable(PullExpandListView layout) {
        listView = layout;
    }

    @Override
    public void run() {
        listView.footerHandler.obtainMessage().sendToTarget();
    }
}
