/*
 * Runs the app against StandIn, started fresh for each test, with a paused main looper, so queued
 * main-thread work runs only when the test settles or waits. Tests deliver or tap push messages
 * through PushAgent, follow the activities that get started, draw the gesture lock, watch a list
 * change after a job, open a React screen and turn monitor data into chart values. The helpers
 * here find started activities, draw lock patterns and read a row's status. tearDown resets the
 * shared singletons and static zone that tests change.
 */
package cn.obritia.qcconsole.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.ReactApplication;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cn.obritia.qcconsole.InitApplication;
import cn.obritia.qcconsole.MainActivity;
import cn.obritia.qcconsole.QCReactNativeHost;
import cn.obritia.qcconsole.Module.Common.controller.ItemListController;
import cn.obritia.qcconsole.Module.Common.controller.MonitorController;
import cn.obritia.qcconsole.Module.Common.controller.MonitorView;
import cn.obritia.qcconsole.Module.Common.widget.activity.BuzRelationDetailActivity;
import cn.obritia.qcconsole.Module.Common.widget.fragment.OperatorListFragment;
import cn.obritia.qcconsole.Module.Home.HomeActivity;
import cn.obritia.qcconsole.Module.Home.model.ResourceItem;
import cn.obritia.qcconsole.Module.Login.GuideActivity;
import cn.obritia.qcconsole.Module.ReactNative.QCReactMainActivity;
import cn.obritia.qcconsole.Module.Setting.gusturelock.LockGuestureSetActivity;
import cn.obritia.qcconsole.Module.Setting.gusturelock.LockLoginActivity;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;
import cn.obritia.qcconsole.SDK.socket.SocketManager;
import cn.obritia.qcconsole.cache.Constants;
import cn.obritia.qcconsole.support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages and their taps, the live channel, the React create screen and the script engine. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushTest {
    /**
     * Started in setUp and stopped in tearDown; lostSessionEndsOnTheGuide replaces it mid-test.
     */
    private StandIn standIn;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start();
    }

    @After
    public void tearDown() {
        // Locks, the socket, the session and the static zone live in shared singletons and static
        // fields, so each is reset before StandIn stops.
        SettingManager.getInstance().clearLocks();
        SocketManager.getInstance().disconnect();
        ApiClient.getInstance().clearAllSession();
        InitApplication.currentZone = null;
        standIn.stop();
    }

    /** The next activity started anywhere in the app, without bringing it up. */
    static Intent started(Class<?> cls) throws Exception {
        // A one-element array lets the lambda keep the match.
        final Intent[] found = new Intent[1];
        StandIn.waitFor(() -> {
            // Drains started activities in order and drops those of other classes, repeating
            // through StandIn.waitFor until one of cls appears.
            for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null && found[0] == null;
                 i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                if (i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The first activity started next anywhere in the app, without bringing it up. */
    static Intent nextStarted() throws Exception {
        final Intent[] found = new Intent[1];
        // The assignment inside the condition keeps the first intent that shows up.
        StandIn.waitFor(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Draws a pattern through the dots (1 to 9, row by row) with one stroke. */
    static void draw(View pattern, int... dots) throws Exception {
        // A 300 by 300 layout makes each grid cell 100 px; dot 6 is column 2, row 1, so it is
        // touched at (250, 150).
        pattern.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pattern.layout(0, 0, 300, 300);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // The first dot is a down, the last an up and the rest moves.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = 50 + 100 * ((dots[i] - 1) % 3), y = 50 + 100 * ((dots[i] - 1) / 3);
            // Events are 20 ms apart, all stamped with the same down time.
            pattern.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x, y, 0));
        }
        StandIn.settle(50);
    }

    @Test
    public void customMessageFromThePushThreadShowsItsToast() throws Exception {
        final UMessage msg = new UMessage();
        msg.custom = "instance i-web00001 stopped";
        // Delivery runs on its own thread; after join, settling lets the toast that it queued on
        // the main looper be shown.
        Thread push = new Thread(() -> PushAgent.deliver(app, msg));
        push.start();
        push.join();
        StandIn.settle(100);
        assertEquals("instance i-web00001 stopped", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationTapOpensTheResourceBehindTheLock() throws Exception {
        standIn.login();
        StandIn.launch();
        Activity set = Robolectric.buildActivity(LockGuestureSetActivity.class).setup().get();
        // The pattern is drawn twice, to set and then confirm it; the activity finishing shows
        // that it was saved.
        draw(set.findViewById(R.id.lock_pattern), 1, 2, 3, 6);
        draw(set.findViewById(R.id.lock_pattern), 1, 2, 3, 6);
        assertTrue(set.isFinishing());

        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        // Listing the app's process as cached makes it look backgrounded, so the tap starts
        // MainActivity instead of the detail screen directly.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        UMessage msg = new UMessage();
        msg.custom = "{\"t\":\"instance\",\"id\":\"i-web00001\",\"zid\":\"gd1\"}";
        PushAgent.click(app, msg);

        Intent launch = nextStarted();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent lockIntent = nextStarted();
        assertEquals(LockLoginActivity.class.getName(), lockIntent.getComponent().getClassName());
        Activity lock = Robolectric.buildActivity(LockLoginActivity.class, lockIntent).setup().get();
        draw(lock.findViewById(R.id.lock_pattern), 1, 2, 3, 6);
        assertTrue(lock.isFinishing());
        // The lock screen's result is handed to MainActivity by hand, since activities built here
        // do not pass results to each other.
        shadowOf(main).receiveResult(lockIntent, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());

        // Other activities started in the meantime are skipped until the detail screen appears.
        Intent detail = started(BuzRelationDetailActivity.class);
        assertEquals("i-web00001", detail.getStringExtra(Constants.RESOURCE_ID));
    }

    @Test
    public void jobFromThePushChannelUpdatesTheOpenList() throws Exception {
        standIn.login();
        HomeActivity home = (HomeActivity) StandIn.launch();
        ExpandableListAdapter menu = ((ExpandableListView) home.findViewById(R.id.left_expanable_list)).getExpandableListAdapter();
        for (int g = 0; g < menu.getGroupCount(); g++) {
            for (int c = 0; c < menu.getChildrenCount(g); c++) {
                // Every menu group and child is scanned for the item whose unit is instance, which
                // is then shown.
                if ("instance".equals(((ResourceItem) menu.getChild(g, c)).getUnit())) {
                    home.showItem((ResourceItem) menu.getChild(g, c));
                }
            }
        }
        StandIn.settle(200);
        final OperatorListFragment list = (OperatorListFragment) home.getFragmentManager().findFragmentById(R.id.content);
        StandIn.waitFor(() -> list.listAdapter.items.size() > 0);
        assertEquals("running", status(list, "i-db000001"));

        // The instance is stopped through StandIn; the list that is already open must then show it
        // as stopped without being reloaded.
        StandIn.call("StopInstances", "instances.1", "i-db000001", "zone", "gd1");
        StandIn.waitFor(() -> "stopped".equals(status(list, "i-db000001")));
        // the list's receivers stay registered until it goes: later tests would hear them
        home.getFragmentManager().beginTransaction().remove(list).commitNow();
    }

    @Test
    public void tapWhileInFrontSwitchesZoneAndOpensTheResourceAtOnce() throws Exception {
        standIn.login();
        StandIn.launch();
        // This time no process list is set, and the tap opens the detail screen at once.
        assertEquals("gd1", ApiClient.getInstance().getCurrentZone());
        UMessage msg = new UMessage();
        msg.custom = "{\"t\":\"instance\",\"id\":\"i-sh000001\",\"zid\":\"sh1a\"}";
        PushAgent.click(app, msg);
        assertEquals("sh1a", ApiClient.getInstance().getCurrentZone());
        // The API client's zone follows the message's zid, while InitApplication.currentZone stays
        // at gd1.
        assertEquals("gd1", InitApplication.currentZone);
        Intent detail = nextStarted();
        assertEquals(BuzRelationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("i-sh000001", detail.getStringExtra(Constants.RESOURCE_ID));
    }

    /**
     * Returns the status of the first item with a matching instance_id, or null when there is
     * none.
     */
    static String status(OperatorListFragment list, String id) {
        for (Object item : list.listAdapter.items) {
            if (id.equals(((JSONObject) item).optString("instance_id"))) {
                return ((JSONObject) item).optString("status");
            }
        }
        return null;
    }

    @Test
    public void portForwardingCreateOpensItsReactScreen() throws Exception {
        standIn.login();
        Activity home = StandIn.launch();
        ItemListController.getInstance().performOperation(home, "rtr-main0001", "", null, null);
        StandIn.settle(1000);
        // StandIn.next gives the activity started from the given one, after settling lets it come
        // up.
        Activity detail = StandIn.next(home);
        StandIn.settle(1500);
        detail.findViewById(R.id.port_rules_create).performClick();
        Activity react = StandIn.next(detail);
        assertTrue(react instanceof QCReactMainActivity);
        // The module, the router and the bundle that the app hands to the React screen and its host.
        assertEquals("CreatePortForwarding", react.getIntent().getStringExtra(Constants.MODULE_COMPONENT_NAME));
        assertEquals("rtr-main0001", react.getIntent().getStringExtra(Constants.RESOURCE_ID));
        assertEquals("index.android.bundle", ((QCReactNativeHost) ((ReactApplication) app).getReactNativeHost()).getAssetBundleName());
    }

    @Test
    public void scriptEngineTurnsMonitorDataIntoChartValues() throws Exception {
        standIn.login();
        StandIn.launch();
        // A real monitor reply for the cpu meter at a 5 minute step, fed into MonitorController
        // below.
        JSONObject reply = StandIn.call("GetMonitor", "resource", "i-web00001", "meters.1", "cpu", "step", "5m");
        final List<JSONObject> charts = new ArrayList<>();
        new MonitorController(new MonitorView() {
            public void onMeterData(String id, String type, String unit, JSONObject data, String name) {
                charts.add(data);
            }

            public void prepareParams(Map<String, Object> params) {
            }

            public void onFinished() {
            }
        }).sendData(reply, new JSONObject().put("step", "5m"));
        // One meter in the reply gives one onMeterData call.
        StandIn.waitFor(() -> charts.size() == 1);
        JSONArray raw = reply.getJSONArray("meter_set").getJSONObject(0).getJSONArray("data");
        JSONObject chart = charts.get(0);
        assertEquals(raw.length(), chart.getJSONArray("labels").length());
        // The first raw point is a pair with the value at index 1, while the second is a bare
        // number; both must reach the chart unchanged, with a delta of 0.
        assertEquals(raw.getJSONArray(0).getDouble(1), chart.getJSONArray("datasets").getJSONObject(0).getJSONArray("data").getDouble(0), 0);
        assertEquals(raw.getDouble(1), chart.getJSONArray("datasets").getJSONObject(0).getJSONArray("data").getDouble(1), 0);
    }

    @Test
    public void lostSessionEndsOnTheGuide() throws Exception {
        standIn.login();
        // Stopping and restarting StandIn after login leaves a session that no longer works, and
        // launching the app must then end on the guide screen.
        standIn.stop();
        standIn = StandIn.start();
        Activity shown = StandIn.launch();
        assertTrue(String.valueOf(shown), shown instanceof GuideActivity);
    }
}
