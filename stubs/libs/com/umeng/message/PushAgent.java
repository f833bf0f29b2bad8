// Stand-in for the Umeng push SDK (a push service that no registry serves). There is no push
// service here: the agent keeps the handlers and settings the app gives it, never registers the
// device, and hands a message to the app's handlers only when a caller delivers one, as the
// service would (deliver for an arriving message, click for a tapped notification).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {
    private static PushAgent instance;

    String registrationId = "";
    private IUmengRegisterCallback registerCallback;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private Class<?> pushIntentServiceClass;
    private int notificationPlaySound;
    private int notificationPlayVibrate;
    private int[] noDisturbMode = new int[4];

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Turns push on; the callback would hear of a registration, which never comes here. */
    public void enable(IUmengRegisterCallback callback) {
        registerCallback = callback;
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void setNotificationPlaySound(int mode) {
        notificationPlaySound = mode;
    }

    public void setNotificationPlayVibrate(int mode) {
        notificationPlayVibrate = mode;
    }

    /** Quiet hours from startHour:startMinute to endHour:endMinute; all 0 turns them off. */
    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        noDisturbMode = new int[] {startHour, startMinute, endHour, endMinute};
    }

    /** Hands an arriving custom message to the app's message handler. */
    public static void deliver(Context context, UMessage msg) {
        getInstance(context).messageHandler.dealWithCustomMessage(context, msg);
    }

    /** Hands a tapped notification's message to the app's click handler. */
    public static void click(Context context, UMessage msg) {
        getInstance(context).clickHandler.dealWithCustomAction(context, msg);
    }
}
