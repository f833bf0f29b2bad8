/*
 * Turns a dialog's dismissal into a call on the wrapped click listener, passing which value 10.
 */
package cn.obritia.qcconsole.SDK.Utils;

import android.content.DialogInterface;

final class DialogDismissNotifier implements DialogInterface.OnDismissListener {
    final DialogInterface.OnClickListener listener;

    DialogDismissNotifier(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // With no listener, dismissal does nothing.
        if (this.listener != null) {
            //对话框关闭时以固定的which值10回调点击监听
            listener.onClick(dialog, 10);
        }
    }
}
