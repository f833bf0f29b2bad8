// Stand-in for the Umeng push SDK: handles a message that PushAgent delivers. By default a custom
// message is dropped, and a notification is a plain one showing the message's text.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public Notification getNotification(Context context, UMessage msg) {
        return new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentText(msg.custom)
                .build();
    }
}
