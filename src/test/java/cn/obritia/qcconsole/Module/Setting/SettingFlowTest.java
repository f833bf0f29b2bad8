/*
 * Robolectric tests of the settings screens reached from the home screen, against StandIn: logout,
 * notification switches, the pattern lock, the network check, app updates, operator help and
 * sub-account sessions. setUp starts the server, clears any stored session and locks, logs in, and
 * launches home, which must be HomeActivity. tearDown lets queued work run, drops the
 * LocalBroadcastManager singleton and clears locks again, so one test's lock or receivers don't
 * carry into the next. The static helpers find rows, switches and lists in view trees, draw
 * pattern gestures and follow chains of started activities.
 */
package cn.obritia.qcconsole.Module.Setting;

import android.app.Activity;
import android.support.v4.content.LocalBroadcastManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.marvinlabs.widget.floatinglabel.edittext.FloatingLabelEditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import cn.obritia.qcconsole.MainActivity;
import cn.obritia.qcconsole.Module.Common.widget.service.DownApkService;
import cn.obritia.qcconsole.Module.Home.HomeActivity;
import cn.obritia.qcconsole.Module.Home.HomeFlowTest;
import cn.obritia.qcconsole.Module.Login.GuideActivity;
import cn.obritia.qcconsole.Module.Setting.gusturelock.LockGuestureSetActivity;
import cn.obritia.qcconsole.Module.Setting.gusturelock.LockLoginActivity;
import cn.obritia.qcconsole.Module.Setting.help.OperatorHelpActivity;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.FileUtils;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;
import cn.obritia.qcconsole.SDK.config.ConfigManager;
import cn.obritia.qcconsole.SDK.config2.HostConfig;
import cn.obritia.qcconsole.SDK.script.ScriptEngine;
import cn.obritia.qcconsole.support.StandIn;
import consolestub.ConsoleServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings reached from the home screen's side menu, against the console stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingFlowTest {
    private StandIn standIn;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start();
        // Clearing sessions and locks before login keeps an earlier test's session or pattern from
        // sending the launch to another screen.
        ApiClient.getInstance().clearAllSession();
        SettingManager.getInstance().clearLocks();
        standIn.login();
        home = StandIn.launch();
        assertEquals(HomeActivity.class, home.getClass());
    }

    @After
    public void tearDown() throws Exception {
        // The screens' effects play to their end, as they would on a device, before the next test.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The process ends: receivers of screens left open go with the broadcast manager.
        java.lang.reflect.Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        // Setting the static mInstance to null makes the next getInstance build a new manager with
        // no registered receivers.
        broadcasts.set(null, null);
        SettingManager.getInstance().clearLocks();
        standIn.stop();
    }

    private Activity openSettings() throws Exception {
        home.findViewById(R.id.button_setting).performClick();
        Activity settings = StandIn.next(home);
        assertEquals(SettingHomeActivity.class, settings.getClass());
        return settings;
    }

    /** Taps the settings row with the given label; returns the screen it opens. */
    static Activity openRow(Activity list, String label) throws Exception {
        ListView rows = (ListView) list.findViewById(R.id.main_content_list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each row is built through the adapter rather than taken from the list's children, so
            // rows outside the visible area are found too.
            View row = rows.getAdapter().getView(i, null, rows);
            if (StandIn.text(row).contains(label)) {
                rows.performItemClick(row, i, i);
                return StandIn.next(list);
            }
        }
        // A missing label fails the test instead of returning null.
        throw new AssertionError("no row " + label);
    }

    /** The switch on the shown row with the given label. */
    static CompoundButton switchOf(Activity screen, String label) {
        // Idling first lets the list lay out after a change; only current children are searched,
        // so a row must be scrolled into view before this finds it.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ListView rows = (ListView) screen.findViewById(R.id.main_content_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (StandIn.text(rows.getChildAt(i)).contains(label)) {
                return (CompoundButton) rows.getChildAt(i).findViewById(R.id.item_switch);
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Draws a pattern through the dots numbered 1 to 9, row by row, as a finger does. */
    static void draw(View pattern, int... dots) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Dots form a 3x3 grid, and each touch lands at a cell centre. For dot 6, (6-1)%3 = 2
            // gives x = width*5/6, and (6-1)/3 = 1 gives y = height*3/6.
            float x = pattern.getWidth() * (2 * ((dots[i] - 1) % 3) + 1) / 6f;
            float y = pattern.getHeight() * (2 * ((dots[i] - 1) / 3) + 1) / 6f;
            // The first dot starts the gesture and the rest move through it; every event carries
            // the same time t.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pattern.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            // The gesture is released at the last dot's position.
            if (i == dots.length - 1) {
                pattern.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void logoutReturnsToGuide() throws Exception {
        // The key is saved before logout so the server can be asked about it afterwards.
        String sk = ApiClient.getInstance().getSessionKey();
        Activity settings = openSettings();
        settings.findViewById(R.id.setting_logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(GuideActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertNull(ApiClient.getInstance().getSessionKey());
        // The old key is sent to the checksk endpoint; the "\\A" delimiter reads the whole
        // response as one token.
        String check = new Scanner(new URL(standIn.base + "/mobile/checksk?sk=" + sk).openStream(), "UTF-8").useDelimiter("\\A").next();
        // A non-zero ret_code means the server no longer accepts the logged-out key.
        assertFalse(new JSONObject(check).getInt("ret_code") == 0);
    }

    @Test
    public void notificationSettingIsKept() throws Exception {
        // Sound starts switched on, and the click turns it off.
        Activity notifications = openRow(openSettings(), "Notifications");
        assertTrue(switchOf(notifications, "Sound").isChecked());
        switchOf(notifications, "Sound").performClick();

        // A newly built activity reads the stored values, so Sound staying off shows the change
        // was kept; Vibration, left alone, stays on.
        Activity again = Robolectric.buildActivity(SettingNotificationActivity.class).setup().get();
        assertFalse(switchOf(again, "Sound").isChecked());
        assertTrue(switchOf(again, "Vibration").isChecked());
    }

    @Test
    public void patternSetThenRequiredAtStart() throws Exception {
        Activity set = openRow(openSettings(), "Security");
        assertEquals(LockGuestureSetActivity.class, set.getClass());
        View pattern = set.findViewById(R.id.lock_pattern);
        // The three-dot draw comes first. The screen is still open after the first five-dot draw
        // and finishes only once the same five dots are drawn again.
        draw(pattern, 1, 2, 3);
        draw(pattern, 1, 2, 3, 6, 9);
        assertFalse(set.isFinishing());
        draw(pattern, 1, 2, 3, 6, 9);
        assertTrue(set.isFinishing());

        // With a pattern stored, a new MainActivity starts LockLoginActivity.
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = start.get();
        StandIn.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent lockIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(LockLoginActivity.class.getName(), lockIntent.getComponent().getClassName());
        // The start activity is paused and stopped while the lock screen is in front.
        start.pause().stop();
        Activity lock = Robolectric.buildActivity(LockLoginActivity.class, lockIntent).setup().get();
        // The wrong pattern 1,4,7,8 leaves the lock screen open.
        draw(lock.findViewById(R.id.lock_pattern), 1, 4, 7, 8);
        assertFalse(lock.isFinishing());
        draw(lock.findViewById(R.id.lock_pattern), 1, 2, 3, 6, 9);
        assertTrue(lock.isFinishing());
        // Back from the lock screen: the start activity restarts, gets the result, resumes.
        start.restart();
        shadowOf(main).receiveResult(lockIntent, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        start.resume();
        // After the right pattern, the start activity goes on to HomeActivity. Nothing further is
        // started after the settle, so the lock screen is not shown again.
        assertEquals(HomeActivity.class, StandIn.next(main).getClass());
        StandIn.settle(2000);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void networkCheckShowsTheDiagnosisOfTheHost() throws Exception {
        Activity check = openRow(openSettings(), "Network check");
        assertEquals(NetworkCheckActivity.class, check.getClass());
        String host = standIn.base.substring("http://".length());
        ((FloatingLabelEditText) check.findViewById(R.id.input_server)).getInputWidget().setText(host);
        TextView button = (TextView) check.findViewById(R.id.monitor_action_button);
        TextView output = (TextView) check.findViewById(R.id.output_text);
        button.performClick();
        // Right after the start, the button reads Stop and the output holds only the traceroute
        // header.
        assertEquals("Stop", button.getText().toString());
        assertEquals("Traceroute with max 30 hops...", output.getText().toString());
        // At its end the screen offers Start again and keeps the log of the host it was given.
        StandIn.waitFor(() -> "Start".equals(button.getText().toString()));
        assertTrue(output.getText().toString(), output.getText().toString().contains(host));
    }

    @Test
    public void updateFoundWhenMobileConfOffersNewerVersion() throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8"));
        // A copy of the seed offers update_version 999 with a known description. A second
        // ConsoleServer serves that copy on the port that start returns, which goes into the base
        // address.
        seed.getJSONObject("mobile_conf").getJSONObject("apk_update").put("update_version", "999").put("update_desc", "Faster lists");
        Files.write(Paths.get("target/seed-update.json"), seed.toString().getBytes("UTF-8"));
        ConsoleServer newer = new ConsoleServer();
        String base = "http://127.0.0.1:" + newer.start(0, "target/seed-update.json");
        Field engine = ScriptEngine.class.getDeclaredField("instance");
        engine.setAccessible(true);
        // The current engine is saved and put back in finally, so later tests keep it.
        Object previous = engine.get(null);
        try {
            // The new server is added as a host and logged in to, so the mobile conf comes from
            // the edited seed.
            HostConfig.addHost(base, base + "/i2/", base);
            standIn.login();
            // A new start is a new process: the script engine fetches the mobile conf afresh.
            engine.set(null, null);
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            // The launch runs with a connected Wi-Fi network reported.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // The first launch fetches the conf; the test waits until the engine holds the 999
            // update before launching again and expecting the prompt.
            StandIn.launch();
            StandIn.waitFor(() -> ScriptEngine.getInstance().apkUpdate != null
                    && "999".equals(ScriptEngine.getInstance().apkUpdate.optString("update_version")));
            assertEquals(HomeActivity.class, StandIn.launch().getClass());
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(prompt.isShowing());
            assertTrue(StandIn.text(prompt.getWindow().getDecorView()).contains("Faster lists"));
            // The prompt's effect plays to its end before the prompt goes.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            prompt.dismiss();
        } finally {
            engine.set(null, previous);
            newer.stop();
        }
    }

    @Test
    public void updateRowFromServedConfStartsTheDownload() throws Exception {
        // A new start is a new process: the config manager fetches the mobile conf afresh and
        // takes the served global conf, which offers an update.
        Field manager = ConfigManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        // Clearing the ConfigManager singleton makes the next launch build a new one that fetches
        // the conf.
        manager.set(null, null);
        home = StandIn.launch();
        // A file in the configs cache directory shows the fetched conf was stored before the
        // settings are opened.
        StandIn.waitFor(() -> new File(FileUtils.getCacheDirPath("configs")).list().length > 0);
        Activity settings = openSettings();
        // The update row is the last one: the list scrolls down to it.
        ListView rows = (ListView) settings.findViewById(R.id.main_content_list);
        // Selecting the last index scrolls the update row into the list's children, where switchOf
        // can find it.
        rows.setSelection(rows.getAdapter().getCount() - 1);
        int toasts = ShadowToast.shownToastCount();
        switchOf(settings, "Check for updates").performClick();
        // The click shows exactly one toast and starts DownApkService.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(DownApkService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
    }

    /** The first list under a view. */
    static ListView listIn(View view) {
        // The search is depth-first and includes the view itself; it returns null when no ListView
        // is under the view.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Brings up each screen the app starts in turn from the given one; returns the last. */
    static Activity follow(Activity from) throws Exception {
        // Each activity the current one starts becomes the new current one and is settled. The
        // loop stops once next returns null, and the given activity comes back if nothing was
        // started.
        for (Activity next = StandIn.next(from); next != null; next = StandIn.next(from)) {
            from = next;
            StandIn.settle(1500);
        }
        return from;
    }

    @Test
    public void helpListShownFromList() throws Exception {
        HomeFlowTest.openMenuEntry(home, "Instances");
        StandIn.waitFor(() -> StandIn.text(home.findViewById(R.id.content)).contains("db-1"));
        home.findViewById(R.id.opt_help_button).performClick();
        ActivityController<OperatorHelpActivity> screen = Robolectric.buildActivity(OperatorHelpActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        StandIn.waitFor(() -> StandIn.text(screen.get().getWindow().getDecorView()).contains("Sample instance"));
        // A sample row is stopped as the help asks: long press, pick, confirm; the help then ends.
        ListView rows = listIn(screen.get().getWindow().getDecorView());
        // The long press goes straight to the list's listener on row 0. Then item 1 of the dialog
        // is picked and the confirmation is accepted.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The stop has to play out fully before the help screen's title changes.
        StandIn.playOut();
        TextView title = (TextView) screen.get().findViewById(R.id.title);
        assertEquals(home.getString(R.string.opt_help_title_done), title.getText().toString());
        // The help screen's controller is taken through its lifecycle to destroy.
        screen.pause().stop().destroy();
    }

    @Test
    public void subAccountSessionEnteredAndLeft() throws Exception {
        HomeFlowTest.openMenuEntry(home, "Sub-accounts");
        StandIn.waitFor(() -> StandIn.text(home.findViewById(R.id.content)).contains("Sub Account"));
        HomeFlowTest.clickRow(listIn(home.findViewById(R.id.content)), "Sub Account");
        // hasSubUser turns true once the sub account is entered. follow then walks the screens
        // that restart the app, ending at a HomeActivity with the sub account's email.
        StandIn.waitFor(() -> SettingManager.getInstance().hasSubUser());
        Activity sub = follow(home);
        assertEquals(HomeActivity.class, sub.getClass());
        assertEquals("sub@example.com", ApiClient.getInstance().getUserEmail());

        HomeFlowTest.openMenuEntry(sub, "Back to main account");
        // The sub-user flag is already cleared when the menu entry is chosen, before any screen is
        // followed.
        assertFalse(SettingManager.getInstance().hasSubUser());
        assertEquals(HomeActivity.class, follow(sub).getClass());
        assertEquals(StandIn.USER, ApiClient.getInstance().getUserEmail());
    }
}
