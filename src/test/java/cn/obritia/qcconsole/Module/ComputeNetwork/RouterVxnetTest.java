/*
 * Robolectric tests, on a paused main looper, that drive the router and vxnet detail screens
 * against StandIn. Each test starts StandIn, logs in and launches the app, then stops StandIn in
 * tearDown. open() reproduces a list click through ItemListController and returns the next started
 * activity once the looper has settled. Assertions read the rendered view text. State changes are
 * checked by querying DescribeVxnets and DescribeRouters through StandIn.call. The delete test
 * passes one Recorder to both executeOperator and dispatchOperator, so the second call continues
 * the operation the first began.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import cn.obritia.qcconsole.Module.Common.controller.ItemListController;
import cn.obritia.qcconsole.Module.Common.controller.OperatorController;
import cn.obritia.qcconsole.Module.Common.controller.OperatorFactory;
import cn.obritia.qcconsole.Module.ComputeNetwork.Router.VpcVxnetsFragment;
import cn.obritia.qcconsole.support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Routers and vxnets: their detail tabs from the config, and the staged vxnet delete. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RouterVxnetTest {
    private StandIn standIn;
    /**
     * The activity launched after login; open() uses it as the context for ItemListController and
     * as the activity whose next started screen is taken.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start();
        standIn.login();
        // Login comes before launch, so the launched activity is the logged-in screen that open()
        // starts from.
        home = StandIn.launch();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** Opens a resource's detail screen as a click on it in a list does. */
    Activity open(String id) throws Exception {
        ItemListController.getInstance().performOperation(home, id, "", null, null);
        // The first settle lets the click start its activity before next() looks for it. The
        // second lets the detail screen load its data before callers read its text.
        StandIn.settle(1000);
        Activity detail = StandIn.next(home);
        StandIn.settle(1500);
        return detail;
    }

    @Test
    public void routerDetailListsItsVxnetsAndPortForwardingRules() throws Exception {
        Activity detail = open("rtr-main0001");
        String shown = StandIn.text(detail.getWindow().getDecorView());
        // Each assert's message is the whole shown text, so a failure prints what the screen did
        // show.
        assertTrue(shown, shown.contains("app-net"));
        assertTrue(shown, shown.contains("ssh-in"));
        assertTrue(shown, shown.contains("2222"));
    }

    @Test
    public void routerVxnetsTabEmptiesWhenItsLastVxnetLeaves() throws Exception {
        Activity detail = open("rtr-main0001");
        VpcVxnetsFragment tab = null;
        // The tab is found among the support fragments rather than by id. If no VpcVxnetsFragment
        // is attached, tab stays null and getView below throws.
        for (Fragment f : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            if (f instanceof VpcVxnetsFragment) {
                tab = (VpcVxnetsFragment) f;
            }
        }
        // Captured once, so the wait after the refresh checks this same tab view.
        View shown = tab.getView();
        assertTrue(StandIn.text(shown).contains("app-net"));
        // The vxnet leaves the router without the screen knowing, so the tab keeps showing it
        // until refreshed.
        StandIn.call("LeaveRouter", "router", "rtr-main0001", "vxnets.1", "vxnet-app0001");
        // Waits until the router reports no vxnets; a refresh before that could reload the old
        // list.
        StandIn.waitFor(() -> router().getJSONArray("vxnets").length() == 0);
        // As the tab's pull to refresh does.
        tab.onRefresh();
        StandIn.waitFor(() -> !StandIn.text(shown).contains("app-net"));
    }

    @Test
    public void vxnetDetailListsItsResources() throws Exception {
        Activity detail = open("vxnet-app0001");
        String shown = StandIn.text(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("web-1"));
        assertTrue(shown, shown.contains("db-1"));
    }

    @Test
    public void deletingAVxnetJoinedToARouterLeavesItFirst() throws Exception {
        // Both instances leave first, so what the delete has left to undo is the router
        // membership.
        StandIn.call("LeaveVxnet", "vxnet", "vxnet-app0001", "instances.1", "i-web00001", "instances.2", "i-db000001");
        StandIn.waitFor(() -> vxnet().optJSONArray("instance_ids").length() == 0);
        // The same recorder goes to dispatchOperator below, which ties the job's result to this
        // delete.
        EipTest.Recorder recorder = new EipTest.Recorder(new ArrayList<>());
        OperatorController.getInstance().executeOperator("vxnet-app0001", "vxnet", "Delete", home, vxnet(), recorder);
        StandIn.settle(200);
        // The delete asks for confirmation; the positive button starts it.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The vxnet loses its router before it is removed, and the router's empty vxnet list
        // confirms the leave.
        StandIn.waitFor(() -> !vxnet().has("router"));
        assertEquals(0, router().getJSONArray("vxnets").length());

        // With limit 1, the first job DescribeJobs returns is used as the job the delete began.
        JSONObject job = StandIn.call("DescribeJobs", "limit", 1).getJSONArray("job_set").getJSONObject(0);
        StandIn.waitFor(() -> "successful".equals(StandIn.call("DescribeJobs", "jobs.1", job.getString("job_id"))
                .getJSONArray("job_set").getJSONObject(0).getString("status")));
        // As the open list does when the job's push arrives: the operator that began the delete goes on.
        OperatorController.getInstance().dispatchOperator(job.getString("job_id"), job.put("status", "successful"), "vxnet-app0001", recorder);
        // The vxnet is awaited as gone only after the dispatch resumes the operator.
        StandIn.waitFor(() -> vxnet() == null);
        StandIn.playOut();
    }

    /**
     * optJSONObject(0) returns null on an empty vxnet_set, which lets callers test for the vxnet
     * being deleted.
     */
    static JSONObject vxnet() throws Exception {
        return StandIn.call("DescribeVxnets", "vxnets.1", "vxnet-app0001").getJSONArray("vxnet_set").optJSONObject(0);
    }

    /**
     * Unlike vxnet(), getJSONObject(0) throws if the router is missing, since every test expects
     * it to stay.
     */
    static JSONObject router() throws Exception {
        return StandIn.call("DescribeRouters", "routers.1", "rtr-main0001").getJSONArray("router_set").getJSONObject(0);
    }
}
