package cn.obritia.qcconsole.SDK.Utils;

import android.view.View;

/**
 * Sets the captured text on the captured view only when run, not at construction.
 */
final class ToastTextRunnable implements Runnable {
    final View val$view;
    final String val$text;
    ToastTextRunnable(View view, String text) {
        this.val$view = view;
        this.val$text = text;
    }

    @Override
    public void run() {
        QcViewUtil.setLabelText(this.val$view, this.val$text);
    }
}
