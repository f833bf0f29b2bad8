/*
 * A Runnable that applies the captured text to the captured view through QcViewUtil.setLabelText,
 * so the update can be posted for later.
 */
package cn.obritia.qcconsole.SDK.Utils;

import android.view.View;

final class ToastTextRunnable implements Runnable {
    final View view;
    final String text;
    ToastTextRunnable(View view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        QcViewUtil.setLabelText(this.view, this.text);
    }
}
