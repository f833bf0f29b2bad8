/*
 * Tests of a resource's detail screen, opened by id through ItemListController: its attributes and
 * tag, its relation icons and their spacing, opening a related volume, and binding then unbinding
 * a volume on the bind screen. The static helpers open, volume, row, press and bindScreen are
 * shared, and ResourceAlarmTest also uses open. volume() shows what the server holds after each
 * action, while row() shows what the screen displays.
 */
package cn.obritia.qcconsole.Module.Common.detail;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.RelativeLayout;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


import cn.obritia.qcconsole.Module.Common.BindingResourceActivity;
import cn.obritia.qcconsole.Module.Common.controller.ItemListController;
import cn.obritia.qcconsole.Module.Common.widget.fragment.RelationDetailInfoFragment;
import cn.obritia.qcconsole.Module.Common.widget.layout.RelationIconItemLayout;
import cn.obritia.qcconsole.support.StandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ResourceDetailTest {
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

    /** Opens a resource's detail as a link or notification does and returns its info page. */
    public static RelationDetailInfoFragment open(Activity from, String id) throws Exception {
        ItemListController.getInstance().performOperation(from, id, "gd1", "", "");
        // A one-element array lets the lambda store the activity it found.
        final Activity[] detail = new Activity[1];
        // StandIn.next gives the next started activity, and the wait polls until it is non-null,
        // that is, until the detail has started.
        StandIn.waitFor(() -> (detail[0] = StandIn.next(from)) != null);
        // The settle gives the detail's fragments time to be added before they are searched.
        StandIn.settle(1500);
        for (Fragment f : ((FragmentActivity) detail[0]).getSupportFragmentManager().getFragments()) {
            if (f instanceof RelationDetailInfoFragment) {
                return (RelationDetailInfoFragment) f;
            }
        }
        throw new AssertionError("no info page");
    }

    static JSONObject volume(String id) throws Exception {
        // Asks the server for one volume by id and returns the first entry of volume_set.
        return StandIn.call("DescribeVolumes", "volumes.1", id).getJSONArray("volume_set").getJSONObject(0);
    }

    /**
     * Matches on volume_id. A missing row gives an empty JSONObject, so optString returns "" and
     * has returns false without any null check.
     */
    static JSONObject row(BindingResourceActivity bind, String id) {
        for (Object o : bind.items) {
            if (id.equals(((JSONObject) o).optString("volume_id"))) {
                return (JSONObject) o;
            }
        }
        return new JSONObject();
    }

    /** Taps the bind/unbind button on a row and confirms. */
    static void press(BindingResourceActivity bind, String id) throws Exception {
        int pos = bind.items.indexOf(row(bind, id));
        // Builds the row's view afresh with a throwaway ListView as its parent, then clicks its
        // action button.
        View rowView = bind.adapter.getView(pos, null, new ListView(bind));
        rowView.findViewById(cn.obritia.qcconsole.R.id.binding_resource_action_button).performClick();
        StandIn.settle(300);
        // The click opens a confirm dialog, which is the latest one; its positive button carries
        // out the bind or unbind.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle(300);
    }

    /** Opens the bind screen from the detail's operation menu ("Associated Resources"). */
    static BindingResourceActivity bindScreen(RelationDetailInfoFragment info) throws Exception {
        info.getFloatingActionButton().performClick();
        StandIn.settle(300);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks the fifth entry's label before clicking by index, so a reordered menu fails here
        // instead of opening another screen.
        assertEquals("Associated Resources", menu.getListView().getAdapter().getItem(4).toString());
        shadowOf(menu).clickOnItem(4);
        BindingResourceActivity bind = (BindingResourceActivity) StandIn.next(info.getActivity());
        // The bind screen is ready once vol-data0001's row carries opt_view_type.
        StandIn.waitFor(() -> row(bind, "vol-data0001").has("opt_view_type"));
        return bind;
    }

    @Test
    public void bindThenUnbindVolume() throws Exception {
        RelationDetailInfoFragment info = open(home, "i-web00001");
        BindingResourceActivity bind = bindScreen(info);
        // The attached volume offers dissociate, and the free one associate.
        assertEquals("dissociate", row(bind, "vol-data0001").optString("opt_view_type"));
        assertEquals("associate", row(bind, "vol-spare001").optString("opt_view_type"));
        press(bind, "vol-spare001");
        // Polls the server until the attach has taken effect.
        StandIn.waitFor(() -> "in-use".equals(volume("vol-spare001").optString("status")));
        assertEquals("i-web00001", volume("vol-spare001").getJSONObject("instance").getString("instance_id"));
        // bind is reassigned below, so the lambda gets this effectively final copy.
        BindingResourceActivity first = bind;
        // the screen re-describes the instance 1.5 s (looper time) after the job's push
        StandIn.waitFor(() -> {
            // Each poll advances the paused main looper by 100 ms, so about 15 polls reach the
            // re-describe 1.5 s after the push.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return "dissociate".equals(row(first, "vol-spare001").optString("opt_view_type"));
        });

        // The second pass opens the bind screen again from the same detail page.
        bind = bindScreen(info);
        press(bind, "vol-data0001");
        StandIn.waitFor(() -> "available".equals(volume("vol-data0001").optString("status")));
        // A detached volume has no instance entry.
        assertFalse(volume("vol-data0001").has("instance"));
    }

    @Test
    public void taggedInstancesDetailShowsItsTag() throws Exception {
        RelationDetailInfoFragment info = open(home, "i-db000001");
        // Row 0 of the detail list holds the attributes, and its text must include the tag.
        String attrs = StandIn.text(info.adapter.getView(0, null, info.listView));
        assertTrue(attrs, attrs.contains("production"));
    }

    @Test
    public void detailShowsAttributesAndRelations() throws Exception {
        RelationDetailInfoFragment info = open(home, "i-web00001");
        String attrs = StandIn.text(info.adapter.getView(0, null, info.listView));
        // All three values must appear in the attribute row.
        assertTrue(attrs, attrs.contains("c1m2") && attrs.contains("192.168.0.2") && attrs.contains("203.0.113.10"));
        String header = StandIn.text(info.getRelationIconLayout());
        assertTrue(header, header.contains("vol-data0001") && header.contains("kp-admin001"));

        RelationIconItemLayout icons = info.getRelationIconLayout();
        View volumes = null;
        // Finds the relation icon tagged volume; if several match, the last one wins.
        for (int i = 0; i < icons.getChildCount(); i++) {
            if ("volume".equals(icons.getChildAt(i).getTag())) {
                volumes = icons.getChildAt(i);
            }
        }
        volumes.performClick();
        // Clicking the icon loads the instance's volumes into the list after the attribute row, so
        // row 1 is the first volume.
        StandIn.waitFor(() -> info.listView.getAdapter().getCount() > 1);
        assertEquals("vol-data0001", ((JSONObject) info.listView.getAdapter().getItem(1)).getString("volume_id"));
        // Tapping that row opens the volume's own detail, with its id and type as extras.
        info.listView.performItemClick(null, 1, 0);
        Activity[] other = new Activity[1];
        StandIn.waitFor(() -> (other[0] = StandIn.next(info.getActivity())) != null);
        assertEquals("BuzRelationDetailActivity", other[0].getClass().getSimpleName());
        assertEquals("vol-data0001", other[0].getIntent().getStringExtra("resourceId"));
        assertEquals("volume", other[0].getIntent().getStringExtra("buz_type"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void relationIconsKeepTheirGapOnADenseScreen() throws Exception {
        RelationIconItemLayout icons = open(home, "i-web00001").getRelationIconLayout();
        // the centre icon comes first; the next is the first of the side icons, 30 dp from it
        RelativeLayout.LayoutParams side = (RelativeLayout.LayoutParams) icons.getChildAt(1).getLayoutParams();
        // The instance must show more than four icons, so child 1 is a side icon.
        assertTrue(icons.getChildCount() > 4);
        assertEquals(60, side.leftMargin + side.rightMargin);
    }
}
