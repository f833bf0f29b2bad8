package cn.obritia.qcconsole;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 * Push message handler. Custom messages are shown as a toast.
 */
class MessageHandler extends UmengMessageHandler {
    final InitApplication application;

    MessageHandler(InitApplication application) {
        this.application = application;
    }

    @Override
    public void dealWithCustomMessage(Context context, UMessage msg) {
        // new Handler() binds to the calling thread's Looper, so that thread must have one. The
        // toast runs after this method returns.
        Handler handler = new Handler();
        handler.post(new MessageToastTask(this, context, msg));//处理自定义消息。
    }

    @Override
    public Notification getNotification(Context context,
                                        UMessage msg) {
        return super.getNotification(context, msg);
    }
}
