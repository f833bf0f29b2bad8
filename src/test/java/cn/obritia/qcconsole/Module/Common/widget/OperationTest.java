/*
 * Runs resource operations the way a user starts them, by long-pressing a list row. The helpers
 * find a row by id, open its menu, pick an operation by label and press the confirm dialog's
 * positive button. The tests then wait on StandIn.call until the server shows the job or resource
 * state, and let queued work finish with playOut. They check the list's tip strip or an error
 * dialog, and the list after a reload pull. pick and operate are public static and are reused by
 * EipTest.
 */
package cn.obritia.qcconsole.Module.Common.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import cn.obritia.qcconsole.Module.Common.widget.fragment.OperatorListFragment;
import cn.obritia.qcconsole.Module.Home.HomeActivity;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An operation from a row's long press: its confirm dialog, the job to its end, a refusal. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OperationTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start();
        standIn.login();
    }

    @After
    public void tearDown() {
        // The list's fade-ins outlive the test; left running they stall later tests' animations.
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        standIn.stop();
    }

    /**
     * Scans the loaded rows in order and compares id with each row's field named by getLabel(). It
     * returns the first matching index, so a duplicate id resolves to its earliest row, and -1
     * when no row matches.
     */
    static int position(OperatorListFragment list, String id) {
        List<Object> items = list.listAdapter.items;
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(((JSONObject) items.get(i)).optString(list.getLabel()))) {
                return i;
            }
        }
        return -1;
    }

    /** Long-presses the row of id and picks the operation named label; returns the menu. */
    public static AlertDialog pick(OperatorListFragment list, String id, String label) throws Exception {
        ListView rows = list.listAdapter.listView;
        int at = position(list, id);
        // Calls the long-click listener directly with a null view, passing the row index as both
        // position and id. An id not in the list passes -1.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, at, at);
        // Lets the menu dialog appear before it is read as the latest alert dialog.
        StandIn.settle(100);
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        int pick = -1;
        // Compares each menu entry's string form with label; the last match wins, and pick stays
        // -1 if none matches.
        for (int i = 0; i < choices.getListView().getCount(); i++) {
            if (label.equals(String.valueOf(choices.getListView().getItemAtPosition(i)))) {
                pick = i;
            }
        }
        shadowOf(choices).clickOnItem(pick);
        StandIn.settle(100);
        return choices;
    }

    /** Picks the operation named label from the row of id and confirms it. */
    public static void operate(OperatorListFragment list, String id, String label) throws Exception {
        AlertDialog choices = pick(list, id, label);
        // Picking an entry must open a second dialog, distinct from the menu and showing; that
        // dialog is the confirmation.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm != choices && confirm.isShowing());
        // Returns right after the click without settling, so callers wait for the outcome
        // themselves.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String status(OperatorListFragment list, String id) {
        // optString yields an empty string when the row has no status.
        return ((JSONObject) list.listAdapter.items.get(position(list, id))).optString("status");
    }

    @Test
    public void stopRunsThroughConfirmToTheJobsEndAndThePulledListShowsStopped() throws Exception {
        HomeActivity home = (HomeActivity) StandIn.launch();
        final OperatorListFragment list = ResourceListTest.openList(home, "instance");
        View strip = list.getListContainer();
        // The tip strip takes no room before any operation runs.
        assertEquals(View.GONE, strip.getVisibility());
        operate(list, "i-web00001", "Stop");
        // Polls the single job the server returns for limit 1 until its status is successful.
        StandIn.waitFor(() -> "successful".equals(StandIn.call("DescribeJobs", "zone", "gd1", "limit", "1")
                .getJSONArray("job_set").getJSONObject(0).optString("status")));
        StandIn.playOut();
        TextView tip = (TextView) strip.findViewById(R.id.id_toast_label);
        assertEquals(home.getString(R.string.tip_operator_success), tip.getText().toString());
        // The tip was shown and slid out, and the strip takes no room again.
        assertEquals(0f, strip.getAlpha(), 0f);
        assertEquals(View.GONE, strip.getVisibility());

        ResourceListTest.pull(list, false);
        // optString gives "" for a missing transition_status, so a row without that key also
        // counts as settled.
        StandIn.waitFor(() -> "stopped".equals(status(list, "i-web00001")) && ((JSONObject) list.listAdapter.items
                .get(position(list, "i-web00001"))).optString("transition_status").isEmpty());
        ListView rows = list.listAdapter.listView;
        // Builds the row view from the adapter with no recycled view, so its text comes from the
        // reloaded item.
        TextView shown = (TextView) list.listAdapter.adapter.getView(position(list, "i-web00001"), null, rows)
                .findViewById(R.id.instanceStatus);
        assertEquals("Stopped", shown.getText().toString());
    }

    @Test
    public void routerDeletedFromItsRowIsGoneFromThePulledList() throws Exception {
        HomeActivity home = (HomeActivity) StandIn.launch();
        final OperatorListFragment list = ResourceListTest.openList(home, "routers_vpc");
        operate(list, "rtr-main0001", "Delete");
        StandIn.settle(300);
        // It still has a vxnet: the app asks to take it off first, then deletes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An empty router_set means the server no longer has the router.
        StandIn.waitFor(() -> StandIn.call("DescribeRouters", "routers.1", "rtr-main0001").getJSONArray("router_set").length() == 0);
        StandIn.playOut();

        // The pushed "deleted" only repaints a shown row's status; a pull reloads the list.
        ResourceListTest.pull(list, false);
        // position returns -1 once the reloaded list lacks the router.
        StandIn.waitFor(() -> position(list, "rtr-main0001") < 0);
    }

    @Test
    public void refusedOperationShowsTheServersMessage() throws Exception {
        HomeActivity home = (HomeActivity) StandIn.launch();
        OperatorListFragment list = ResourceListTest.openList(home, "instance");
        operate(list, "i-batch001", "Stop");
        // The stop is refused, and the server's message must show up in the latest alert dialog.
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("already stopped"));
        StandIn.playOut();
        // After the refusal the row keeps its stopped status.
        assertEquals("stopped", status(list, "i-batch001"));
    }
}
