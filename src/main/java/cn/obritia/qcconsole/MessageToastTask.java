/*
 * Runnable that MessageHandler posts to the main thread; it shows the push message's custom
 * payload as a long toast, using only the stored context and message.
 */
package cn.obritia.qcconsole;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.entity.UMessage;

class MessageToastTask implements Runnable {
    final MessageHandler handler;
    final Context context;
    final UMessage message;

    MessageToastTask(MessageHandler handler, Context context, UMessage message) {
        this.handler = handler;
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(context, message.custom, Toast.LENGTH_LONG).show();
    }
}
