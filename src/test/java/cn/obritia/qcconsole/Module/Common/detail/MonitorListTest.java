/*
 * Opens the monitor list the way a user does, from the home overview's popup menu, and checks that
 * the chart titles include web-1, db-1 and batch-1. StandIn is started and logged in before the
 * test and stopped after it.
 */
package cn.obritia.qcconsole.Module.Common.detail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alrano.popupmenu.PopupMenu;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;

import cn.obritia.qcconsole.Module.Common.widget.activity.BuzMonitorListActionActivity;
import cn.obritia.qcconsole.Module.Home.AllOverviewFragment;
import cn.obritia.qcconsole.Module.Home.HomeActivity;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.support.StandIn;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MonitorListTest {
    private StandIn server;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        server.login();
        home = StandIn.launch();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void monitorListFromHomePopupListsResources() throws Exception {
        AllOverviewFragment overview = (AllOverviewFragment) ((HomeActivity) home).getCurrentFragment();
        // popupMenu is private, so reflection reads it; it is set asynchronously, hence the wait.
        Field f = AllOverviewFragment.class.getDeclaredField("popupMenu");
        f.setAccessible(true);
        StandIn.waitFor(() -> f.get(overview) != null);
        // Called as when the page comes into view, before the popup's rows are read.
        overview.onPageShown();
        ViewGroup items = (ViewGroup) ((PopupMenu) f.get(overview)).getContentView().findViewById(R.id.popup_list_container);
        for (int i = 0; i < items.getChildCount(); i++) {
            Object tag = items.getChildAt(i).getTag();
            // Each row carries its JSON config as its tag; the row whose data_id is monitor_list
            // gets clicked.
            if (tag instanceof JSONObject && "monitor_list".equals(((JSONObject) tag).optString("data_id"))) {
                items.getChildAt(i).performClick();
            }
        }
        // The click starts BuzMonitorListActionActivity, taken here as the next started activity.
        BuzMonitorListActionActivity list = (BuzMonitorListActionActivity) StandIn.next(home);
        // Charts load asynchronously, and at least six must arrive before the titles are checked.
        StandIn.waitFor(() -> list.listController.chartItems.size() >= 6);
        String titles = "";
        for (Object o : list.listController.chartItems) {
            titles += ((JSONObject) o).optString("title") + ",";
        }
        // Each title is followed by a comma, so "web-1," would not match a title "web-10".
        assertTrue(titles, titles.contains("web-1,") && titles.contains("db-1,") && titles.contains("batch-1,"));
    }
}
