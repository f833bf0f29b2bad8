package cn.obritia.qcconsole.Module.ComputeNetwork;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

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

import java.util.ArrayList;
import java.util.List;

import cn.obritia.qcconsole.Module.Common.controller.OperatorController;
import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** EIP jobs through the registry's handler for the "eip" type, as the list's operator menu runs them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EipTest {
    private StandIn standIn;
    private Activity home;
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start();
        standIn.login();
        home = StandIn.launch();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    static JSONObject eip(String id) throws Exception {
        return StandIn.call("DescribeEips", "eips.1", id).getJSONArray("eip_set").optJSONObject(0);
    }

    void run(String operator, JSONObject item) {
        OperatorController.getInstance().executeOperator(item.optString("eip_id"), "eip", operator, home, item, new Recorder(events));
    }

    @Test
    public void bandwidthChangeRefusesZeroAndAppliesAGoodValue() throws Exception {
        run("changeEIPBandwidth", eip("eip-pub00002"));
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        FloatingLabelEditText input = (FloatingLabelEditText) dialog.findViewById(R.id.inputField);
        input.getInputWidget().setText("0");
        dialog.findViewById(R.id.confirm).performClick();
        StandIn.settle(300);
        assertTrue(dialog.isShowing());
        assertEquals(1, ShadowToast.shownToastCount());

        input.getInputWidget().setText("5");
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
        StandIn.waitFor(() -> eip("eip-pub00002").optInt("bandwidth") == 5);
        StandIn.waitFor(() -> events.contains("response 0"));
        StandIn.playOut();
    }

    @Test
    public void releaseRemovesAFreeEip() throws Exception {
        run("Delete", eip("eip-pub00002"));
        StandIn.waitFor(() -> eip("eip-pub00002") == null);
        StandIn.playOut();
    }

    @Test
    public void releasingABoundEipDissociatesItFirst() throws Exception {
        JSONObject item = eip("eip-pub00001");
        run("Delete", item);
        StandIn.settle(200);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> "available".equals(eip("eip-pub00001").optString("status")));
        assertTrue(eip("eip-pub00001") != null);

        // the list hands the pushed status update to the operator, which then releases
        JSONObject update = eip("eip-pub00001").put("buz_type", "eip");
        OperatorController.getInstance().dispatchOperatorWithArgs("ResourceUpdate", update, item, "eip-pub00001", new Recorder(events));
        StandIn.waitFor(() -> eip("eip-pub00001") == null);
        StandIn.playOut();
    }

    /** Records what the handler reports. */
    public static class Recorder implements OperatorCallback {
        final List<String> events;

        public Recorder(List<String> events) {
            this.events = events;
        }

        public void onMessage(String msg) { events.add("message " + msg); }
        public void onItemToggled(String id, String status, boolean on) { events.add("toggled " + id + " " + status); }
        public void onMultiSelect(String msg, List<String> ids, String action, boolean checked) { events.add("multi " + ids + " " + action); }
        public void onDataLoaded(JSONObject result) { events.add("data " + result); }
        public void onListLoaded(List<JSONObject> result) { events.add("list " + result.size()); }
        public void onResponse(int code, JSONObject ret, String tag) { events.add("response " + code); }
        public void onError(String error) { events.add("error " + error); }
    }
}
