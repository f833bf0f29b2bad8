package cn.obritia.qcconsole;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
        // The push SDK calls this on its own thread, which has no Looper: the toast is posted to
        // the main thread and runs after this method returns.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new MessageToastTask(this, context, msg));//处理自定义消息。
    }

    @Override
    public Notification getNotification(Context context,
                                        UMessage msg) {
        return super.getNotification(context, msg);
    }
}
