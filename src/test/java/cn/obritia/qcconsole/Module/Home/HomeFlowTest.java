package cn.obritia.qcconsole.Module.Home;

import android.app.Activity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import cn.obritia.qcconsole.InitApplication;
import cn.obritia.qcconsole.Module.Home.widget.DragLayout;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.FileUtils;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.config.ConfigManager;
import cn.obritia.qcconsole.support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen after login: overview, side menu, zones, zone overview and consumption. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeFlowTest {
    private StandIn standIn;
    private Activity home;
    private String zone;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start();
        ApiClient.getInstance().clearAllSession();
        standIn.login();
        home = StandIn.launch();
        zone = ApiClient.getInstance().getCurrentZone();
        assertEquals(HomeActivity.class, home.getClass());
    }

    @After
    public void tearDown() throws Exception {
        // The screens' effects play to their end, as they would on a device, before the next test.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The process ends: receivers of screens left open go with the broadcast manager.
        java.lang.reflect.Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // The app's process would end here: the zone picked stays with these singletons otherwise.
        InitApplication.currentZone = null;
        ApiClient.getInstance().setCurrentZone(zone);
        standIn.stop();
    }

    /** Clicks the item of an adapter view whose row shows the given text, as a tap on it does. */
    public static void clickRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (StandIn.text(row).contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Runs the menu's slide animation frame by frame (the drawing pass would call computeScroll). */
    static void slide(DragLayout drag) {
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drag.computeScroll();
        }
    }

    /** Opens the side menu with the title bar's button, taps an entry and lets the menu close. */
    public static void openMenuEntry(Activity home, String label) {
        DragLayout drag = (DragLayout) home.findViewById(R.id.drag_layout);
        home.findViewById(R.id.tv_back).performClick();
        slide(drag);
        assertEquals(DragLayout.Status.Open, drag.getStatus());
        ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.left_expanable_list);
        ExpandableListAdapter groups = menu.getExpandableListAdapter();
        for (int g = 0; g < groups.getGroupCount(); g++) {
            for (int c = 0; c < groups.getChildrenCount(g); c++) {
                View row = groups.getChildView(g, c, c + 1 == groups.getChildrenCount(g), null, menu);
                if (StandIn.text(row).contains(label)) {
                    menu.expandGroup(g);
                    long packed = ExpandableListView.getPackedPositionForChild(g, c);
                    menu.performItemClick(row, menu.getFlatListPosition(packed), groups.getChildId(g, c));
                    slide(drag);
                    assertEquals(DragLayout.Status.Close, drag.getStatus());
                    return;
                }
            }
        }
        throw new AssertionError("no menu entry " + label);
    }

    @Test
    public void startDownloadsGlobalConfStringsAndFontFromServer() throws Exception {
        PrintStream stderr = System.err;
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        System.setErr(new PrintStream(errors, true));
        Field manager = ConfigManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        try {
            // Two new starts, each a new process: the config manager fetches the mobile conf
            // afresh; the first takes the global conf and strings, the next the font it names.
            for (int start = 0; start < 2; start++) {
                manager.set(null, null);
                assertEquals(HomeActivity.class, StandIn.launch().getClass());
            }
            for (String folder : new String[]{"configs", "strings", "font"}) {
                StandIn.waitFor(() -> new File(FileUtils.getCacheDirPath(folder)).list().length > 0);
            }
        } finally {
            System.setErr(stderr);
        }
        assertFalse(errors.toString(), errors.toString().contains("Expected URL scheme"));
    }

    @Test
    public void overviewZoneOverviewAndConsumption() throws Exception {
        String overview = StandIn.text(home.findViewById(R.id.content));
        assertTrue(overview, overview.contains("1338.6") && overview.contains("Warnings:1")
                && overview.contains("Suspended:0") && overview.contains("Messages:1"));

        clickRow((AdapterView<?>) home.findViewById(R.id.overview_resource_panel), "gd1");
        Activity zone = StandIn.next(home);
        assertEquals(HomeZoneOverviewActivity.class, zone.getClass());
        StandIn.waitFor(() -> StandIn.text(zone.getWindow().getDecorView()).contains("3/20"));
        ((ViewPager) zone.findViewById(R.id.viewPager)).setCurrentItem(2);
        StandIn.waitFor(() -> StandIn.text(zone.getWindow().getDecorView()).contains("i-db000001"));

        home.findViewById(R.id.homeOverviewBalance).performClick();
        Activity consumption = StandIn.next(home);
        assertEquals(HomeOverviewConsumptionActivity.class, consumption.getClass());
        // The charge grows each day a resource runs, so the figure is the server's for today.
        String charged = StandIn.call("GetChargeSummary", "zone", "gd1").getString("total_sum");
        StandIn.waitFor(() -> StandIn.text(consumption.getWindow().getDecorView()).contains(charged));
    }

    @Test
    public void menuEntryOpensListAndZoneSwitchReloadsIt() throws Exception {
        openMenuEntry(home, "Instances");
        StandIn.waitFor(() -> StandIn.text(home.findViewById(R.id.content)).contains("db-1"));

        home.findViewById(R.id.button_zone).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        openMenuEntry(home, "Instances");
        StandIn.waitFor(() -> StandIn.text(home.findViewById(R.id.content)).contains("sh-web"));
        assertEquals("sh1a", ApiClient.getInstance().getCurrentZone());
        assertFalse(StandIn.text(home.findViewById(R.id.content)).contains("db-1"));
    }
}
