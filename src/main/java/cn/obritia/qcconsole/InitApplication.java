/*
 * Application object that sets up process-wide services once and exposes itself through the static
 * getInstance. attachBaseContext installs MultiDex before anything else runs. onCreate registers
 * the app as its own activity-lifecycle listener (every callback is empty), records the instance,
 * loads the icon font, starts Crashlytics, builds the React Native host and attaches the push
 * message and click handlers. The static currentZone is written by MainActivity and
 * NotificationClickHandler when a notification switches zones.
 */
package cn.obritia.qcconsole;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconTypeface;

import com.crashlytics.android.Crashlytics;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;

import io.fabric.sdk.android.Fabric;

public class InitApplication extends Application implements Application.ActivityLifecycleCallbacks, ReactApplication {

    /**
     * Holds the zone that was active before a notification first switched away from it; it is
     * written only while empty, so later switches keep the first saved zone.
     */
    public static String currentZone;
    /**
     * Null until onCreate runs.
     */
    private static InitApplication instance;
    /**
     * These field initializers run before onCreate, so the handlers exist by the time onCreate
     * registers them with the push agent.
     */
    UmengMessageHandler messageHandler = new MessageHandler(this);
    UmengNotificationClickHandler notificationClickHandler = new NotificationClickHandler(this);
    private QCReactNativeHost reactNativeHost;

    public static InitApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, lets classes from the secondary dex files load during
        // onCreate.
        MultiDex.install(this);
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        // Returns null if asked before onCreate has built the host.
        return reactNativeHost;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onCreate() {
        this.registerActivityLifecycleCallbacks(this);
        // Set before super.onCreate and the SDK setup, so code reached from those calls can
        // already use getInstance.
        instance = this;
        Log.d("InitApplication", "InitApplication begin.....");
        super.onCreate();
        FontIconTypeface.loadFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Log.d("InitApplication", "InitAppliaction finish.....");
        Fabric.with(this, new Crashlytics());
        // The host starts with null bundle file and asset name; QCReactNativeHost reports whatever
        // its setters have stored.
        reactNativeHost = new QCReactNativeHost(this);

        PushAgent.getInstance(getApplicationContext()).setMessageHandler(messageHandler);
        PushAgent.getInstance(getApplicationContext()).setNotificationClickHandler(notificationClickHandler);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
