/*
 * Opens a cache parameter group's detail through ItemListController and waits for its parameters
 * fragment to list two entries. It then edits the first entry. An empty value is refused with a
 * toast while the edit screen stays open. A value of 20000 closes the screen, and its result is
 * handed back to the detail activity. The test waits for a successful ApplyCacheParameterGroup
 * job, then checks the value held on the server and the redrawn row.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.marvinlabs.widget.floatinglabel.edittext.FloatingLabelEditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import cn.obritia.qcconsole.Module.Common.controller.ItemListController;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.support.StandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The parameters tab of a parameter group's detail: edit a value, save it, apply the group. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ResourceParameterTest {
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

    /**
     * Reads the group's parameters from the server and returns the value of the one named; null
     * when no name matches.
     */
    static String value(String name) throws Exception {
        JSONObject set = StandIn.call("DescribeCacheParameters", "cache_parameter_group", "cpg-default1");
        for (int i = 0; i < set.getJSONArray("cache_parameter_set").length(); i++) {
            JSONObject p = set.getJSONArray("cache_parameter_set").getJSONObject(i);
            if (name.equals(p.getString("cache_parameter_name"))) {
                return p.getString("cache_parameter_value");
            }
        }
        return null;
    }

    /** Types a value into the edit screen and taps save. */
    static Activity save(Activity edit, String text) throws Exception {
        ((FloatingLabelEditText) edit.findViewById(R.id.fl_inpur_field)).getInputWidget().setText(text);
        // Settling lets the screen check the input and show its toast or finish before the caller
        // asserts.
        edit.findViewById(R.id.title_text_button).performClick();
        StandIn.settle(200);
        return edit;
    }

    @Test
    public void emptyValueIsRefusedAndAGoodOneIsApplied() throws Exception {
        ItemListController.getInstance().performOperation(home, "cpg-default1", "gd1", "", "");
        // The one-element array lets the lambda store the activity that StandIn.next returns, and
        // the wait ends once it is non-null.
        final Activity[] detail = new Activity[1];
        StandIn.waitFor(() -> (detail[0] = StandIn.next(home)) != null);
        ResourceParameterFragment page = null;
        // Keeps the last ResourceParameterFragment found; page stays null if none exists.
        for (Fragment f : ((FragmentActivity) detail[0]).getSupportFragmentManager().getFragments()) {
            page = f instanceof ResourceParameterFragment ? (ResourceParameterFragment) f : page;
        }
        final ResourceParameterFragment params = page;
        StandIn.waitFor(() -> params.items.size() == 2);
        ListView list = (ListView) params.getView().findViewById(R.id.scrollListView);
        assertTrue(StandIn.text(list.getAdapter().getView(0, null, list)).contains("10000"));

        list.performItemClick(null, 0, 0);
        // Peeked, not consumed, so the edit screen's result can be paired with its intent later.
        Intent open = shadowOf(detail[0]).peekNextStartedActivity();
        Activity edit = save(StandIn.next(detail[0]), "");
        assertFalse(edit.isFinishing());
        // The expected text is the translated error plus a newline, matching what StandIn.text
        // returns for the toast view.
        assertEquals(ResourceUtils.translate("parameter_error") + "\n", StandIn.text(ShadowToast.getLatestToast().getView()));

        save(edit, "20000");
        assertTrue(edit.isFinishing());
        // Hands the saved value back to the detail activity by hand, since Robolectric does not
        // deliver results itself.
        shadowOf(detail[0]).receiveResult(open, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Exactly one successful apply job must exist.
        StandIn.waitFor(() -> StandIn.call("DescribeJobs", "job_action", "ApplyCacheParameterGroup",
                "status", "successful").getInt("total_count") == 1);
        assertEquals("20000", value("maxclients"));
        // The first row is rebuilt until its text shows the new value, like maxclients on the
        // server.
        StandIn.waitFor(() -> StandIn.text(list.getAdapter().getView(0, null, list)).contains("20000"));
    }
}
