package cn.obritia.qcconsole.support;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.config2.HostConfig;
import consolestub.ConsoleServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the console server stand-in on a free loopback port, with the app's host setting
 * pointed at it, and helpers to wait for the app's replies and to follow the screens it opens.
 */
public final class StandIn {
    public static final String USER = "demo@example.com";
    public static final String PASSWORD = "demo-pass-1";

    private ConsoleServer server;
    public String base;
    /** The test's own client for its reads of the server's state: they neither use nor fill the app's response cache. */
    private static ApiClient reader;

    /** Starts the stand-in from its seed data and points the app at it. */
    public static StandIn start() throws Exception {
        StandIn s = new StandIn();
        s.server = new ConsoleServer();
        int port = s.server.start(0, "stubs/server/seed.json");
        s.base = "http://127.0.0.1:" + port;
        HostConfig.addHost(s.base, s.base + "/i2/", s.base);
        ApiClient.getInstance().clearCache();
        reader = new ApiClient() {
        };
        return s;
    }

    public void stop() {
        server.stop();
    }

    /** Logs in through the app's own client, as LoginActivity does. */
    public void login() throws Exception {
        final AtomicReference<JSONObject> reply = new AtomicReference<>();
        ApiClient.getInstance().login(USER, PASSWORD, new JsonCallback() {
            @Override
            public void onResult(int code, JSONObject json) {
                reply.set(json == null ? new JSONObject() : json);
            }
        });
        waitFor(() -> reply.get() != null);
    }

    /**
     * Launches the app as a device does (MainActivity from the launcher) and brings up each screen
     * it opens in turn; returns the last one. With a session this ends on the home screen.
     */
    public static Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity current = Robolectric.buildActivity(cn.obritia.qcconsole.MainActivity.class, intent).setup().get();
        for (int i = 0; i < 10; i++) {
            settle(1500);
            Activity next = next(current);
            if (next == null) {
                break;
            }
            current = next;
        }
        return current;
    }

    /**
     * Calls a console API action and waits for the reply: a change through the app's client, a read
     * (Describe, Get) through the test's own, afresh.
     */
    public static JSONObject call(String action, Object... keyValues) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("action", action);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        final AtomicReference<JSONObject> reply = new AtomicReference<>();
        // The app's zone (kept in memory, so a later test's fresh preferences may not hold it).
        params.putIfAbsent("zone", ApiClient.getInstance().getCurrentZone());
        reader.clearCache();
        (action.startsWith("Describe") || action.startsWith("Get") ? reader : ApiClient.getInstance()).callApi(params, new JsonCallback() {
            @Override
            public void onResult(int code, JSONObject json) {
                reply.set(json == null ? new JSONObject() : json);
            }
        });
        waitFor(() -> reply.get() != null);
        return reply.get();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Lets pending replies arrive and main-thread work run for a while. */
    public static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Lets eight seconds of looper time pass at twice the real pace, so that a job's push arrives and
     * the delayed work it and the operation leave (the tip bar's label and slide) runs; a crash in
     * it fails the test.
     */
    public static void playOut() throws InterruptedException {
        for (int i = 0; i < 80; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Brings up the next activity that the given one (or the application) started. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The visible text under a view, one line per TextView. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
