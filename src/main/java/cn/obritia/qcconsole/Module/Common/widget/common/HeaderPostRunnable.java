/*
 * Each run sends one empty message to the list view's headerHandler, to be handled on its looper.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

class HeaderPostRunnable implements Runnable {

    final PullExpandListView listView;
    HeaderPostRunnable(PullExpandListView layout) {
        listView = layout;
    }

    @Override
    public void run() {
        listView.headerHandler.obtainMessage().sendToTarget();
    }
}
