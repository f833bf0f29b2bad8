/*
 * Runs EIP operations from rows of the EIP list that setUp opens for each test. Changing bandwidth
 * goes through an input dialog that stays open with a toast for 0 and closes for 5. Deleting a
 * free EIP needs one confirm, and deleting a bound one needs a second confirm to dissociate it.
 * Each test waits on DescribeEips until the server shows the result. Recorder is an
 * OperatorCallback that writes each call as a line of text into a list it is given.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.marvinlabs.widget.floatinglabel.edittext.FloatingLabelEditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.Module.Common.widget.OperationTest;
import cn.obritia.qcconsole.Module.Common.widget.ResourceListTest;
import cn.obritia.qcconsole.Module.Common.widget.fragment.OperatorListFragment;
import cn.obritia.qcconsole.Module.Home.HomeActivity;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** EIP operations from the EIP list's row, as a user runs them, to the end of their job. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EipTest {
    private StandIn standIn;
    private OperatorListFragment list;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start();
        standIn.login();
        list = ResourceListTest.openList((HomeActivity) StandIn.launch(), "eip");
    }

    @After
    public void tearDown() {
        // The list's fade-ins outlive the test; left running they stall later tests' animations.
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        standIn.stop();
    }

    static JSONObject eip(String id) throws Exception {
        // optJSONObject(0) returns null when eip_set is empty, so a released EIP reads as null.
        return StandIn.call("DescribeEips", "eips.1", id).getJSONArray("eip_set").optJSONObject(0);
    }

    @Test
    public void bandwidthChangeRefusesZeroAndAppliesAGoodValue() throws Exception {
        OperationTest.pick(list, "eip-pub00002", "Change Bandwidth");
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        FloatingLabelEditText input = (FloatingLabelEditText) dialog.findViewById(R.id.inputField);
        input.getInputWidget().setText("0");
        // Zero is refused: the dialog stays open and exactly one toast has been shown.
        dialog.findViewById(R.id.confirm).performClick();
        StandIn.settle(300);
        assertTrue(dialog.isShowing());
        assertEquals(1, ShadowToast.shownToastCount());

        input.getInputWidget().setText("5");
        dialog.findViewById(R.id.confirm).performClick();
        // A valid value closes the dialog at once, before the job runs on the server.
        assertFalse(dialog.isShowing());
        StandIn.waitFor(() -> eip("eip-pub00002").optInt("bandwidth") == 5);
        StandIn.playOut();
        TextView tip = (TextView) list.getListContainer().findViewById(R.id.id_toast_label);
        // A finished bandwidth job shows the job-success tip, not the operation-success one.
        assertEquals(list.getString(R.string.tip_job_success), tip.getText().toString());
    }

    @Test
    public void releaseRemovesAFreeEip() throws Exception {
        OperationTest.operate(list, "eip-pub00002", "Delete");
        StandIn.waitFor(() -> eip("eip-pub00002") == null);
        StandIn.playOut();
    }

    @Test
    public void releasingABoundEipDissociatesItFirst() throws Exception {
        OperationTest.operate(list, "eip-pub00001", "Delete");
        StandIn.settle(200);
        // Accepts the extra prompt for a bound EIP; the server then makes it available before it
        // is removed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> "available".equals(eip("eip-pub00001").optString("status")));
        // the list hands the pushed status update to the operator, which then releases
        StandIn.waitFor(() -> eip("eip-pub00001") == null);
        StandIn.playOut();
    }

    /** Records what the handler reports. */
    public static class Recorder implements OperatorCallback {
        /**
         * Holds the caller's list, so events appended here are visible to the caller in call
         * order.
         */
        final List<String> events;

        public Recorder(List<String> events) {
            this.events = events;
        }

        public void onMessage(String msg) { events.add("message " + msg); }
        public void onItemToggled(String id, String status, boolean on) { events.add("toggled " + id + " " + status); }
        /**
         * Example: ids [a, b] with action stop are recorded as "multi [a, b] stop"; onListLoaded
         * keeps only the size and onResponse only the code.
         */
        public void onMultiSelect(String msg, List<String> ids, String action, boolean checked) { events.add("multi " + ids + " " + action); }
        public void onDataLoaded(JSONObject result) { events.add("data " + result); }
        public void onListLoaded(List<JSONObject> result) { events.add("list " + result.size()); }
        public void onResponse(int code, JSONObject ret, String tag) { events.add("response " + code); }
        public void onError(String error) { events.add("error " + error); }
    }
}
