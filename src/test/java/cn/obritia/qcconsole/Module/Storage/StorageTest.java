/*
 * Tests of volume and snapshot operations against StandIn, run through OperatorController with the
 * volume type and through a volume's detail screen. volume() reads one volume from DescribeVolumes
 * and returns null once it is gone. names() lists the snapshot names held by a bound ListView.
 * Every EipTest.Recorder in a test writes into the shared events list, which the snapshot test
 * reads to know that the create request was answered.
 */
package cn.obritia.qcconsole.Module.Storage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.obritia.qcconsole.Module.Common.controller.OperatorController;
import cn.obritia.qcconsole.Module.Common.detail.ResourceDetailTest;
import cn.obritia.qcconsole.Module.Common.widget.fragment.RelationDetailInfoFragment;
import cn.obritia.qcconsole.Module.Common.controller.OperatorLookup;
import cn.obritia.qcconsole.Module.Common.iservice.operator.ListOperator;
import cn.obritia.qcconsole.Module.ComputeNetwork.EipTest;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Volumes and their snapshots through the registry's handlers for the config's types. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StorageTest {
    private StandIn standIn;
    private Activity home;
    /**
     * JUnit makes a new test instance for each test, so events starts empty every time.
     */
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

    static JSONObject volume(String id) throws Exception {
        // optJSONObject(0) is null when volume_set is empty, so a deleted volume reads as null.
        return StandIn.call("DescribeVolumes", "volumes.1", id).getJSONArray("volume_set").optJSONObject(0);
    }

    @Test
    public void deletingAnAttachedVolumeDetachesItThenDeletes() throws Exception {
        JSONObject item = volume("vol-data0001");
        // vol-data0001 starts attached: the first Delete asks for confirmation, and once confirmed
        // the volume ends up available with no resources but still present.
        OperatorController.getInstance().executeOperator("vol-data0001", "volume", "Delete", home, item, new EipTest.Recorder(events));
        StandIn.settle(200);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> "available".equals(volume("vol-data0001").optString("status")));
        assertEquals(0, volume("vol-data0001").getJSONArray("resources").length());

        // The second Delete, run on the now-detached volume with the same item, removes it.
        OperatorController.getInstance().executeOperator("vol-data0001", "volume", "Delete", home, item, new EipTest.Recorder(events));
        StandIn.waitFor(() -> volume("vol-data0001") == null);
        // Remaining work is played out before tearDown stops the server.
        StandIn.playOut();
    }

    @Test
    public void snapshotCreatedFromAVolumeAppearsInItsSnapshotList() throws Exception {
        // Without a name the server refuses it: the volume's detail shows the server's message.
        RelationDetailInfoFragment info = ResourceDetailTest.open(home, "vol-spare001");
        // The floating button opens a menu; the entry whose text contains "napshot" is clicked.
        info.getFloatingActionButton().performClick();
        StandIn.settle(300);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            if (menu.getListView().getAdapter().getItem(i).toString().contains("napshot")) {
                shadowOf(menu).clickOnItem(i);
            }
        }
        // The wait ends when a dialog other than the menu is showing, which is the create form.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != menu && ShadowDialog.getLatestDialog().isShowing());
        // Confirming with no name makes the server refuse. The error alert shows its message, and
        // the snapshot count stays at 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != menu);
        assertEquals("missing parameter [snapshot_name]", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, StandIn.call("DescribeSnapshots").getInt("total_count"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The second attempt goes through OperatorController directly, with a name filled in.
        OperatorController.getInstance().executeOperator("vol-spare001", "volume", "CreateSnapshot", home, volume("vol-spare001"), new EipTest.Recorder(events));
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((FloatingLabelEditText) dialog.findViewById(R.id.snapshot_new_title)).getInputWidget().setText("spare-first");
        ((CheckBox) dialog.findViewById(R.id.checkBox)).setChecked(true);
        dialog.findViewById(R.id.confirm).performClick();
        // The test goes on once a recorder has logged the entry "response 0".
        StandIn.waitFor(() -> events.contains("response 0"));

        // The snapshot list operator for the volume binds a new ListView to that volume's
        // snapshots; the new name must show up there.
        ListOperator snapshots = OperatorLookup.findOperator("vol-spare001", "snapshot", "volume");
        ListView list = new ListView(home);
        snapshots.bindList(home, list, "snapshot", Collections.singletonList("vol-spare001"));
        StandIn.waitFor(() -> list.getAdapter() != null && names(list).contains("spare-first"));
        StandIn.playOut();
    }

    /**
     * One snapshot_name per line, read from adapter items that must be JSONObjects.
     */
    static String names(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(((JSONObject) list.getAdapter().getItem(i)).optString("snapshot_name")).append('\n');
        }
        return out.toString();
    }
}
