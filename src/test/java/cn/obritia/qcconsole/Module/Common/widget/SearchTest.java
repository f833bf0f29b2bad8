/*
 * Drives search from a resource list's search icon. search opens the list from the menu and taps
 * the icon, then types the keyword on the search screen and confirms, which finishes that screen.
 * The search screen's result is handed back to the home activity by hand, and the screen that home
 * then starts is returned once its rows or empty view are ready. The tests check that a keyword
 * finds one row and an unknown one shows the empty view. They also check that the second choice of
 * the Status tab narrows two EIPs to one.
 */
package cn.obritia.qcconsole.Module.Common.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import cn.obritia.qcconsole.Module.Common.widget.activity.BuzSearchActionActivity;
import cn.obritia.qcconsole.Module.Common.widget.fragment.OperatorListFragment;
import cn.obritia.qcconsole.Module.Home.HomeActivity;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search from a list's search icon: a keyword that finds, one that finds nothing, and a filter. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchTest {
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

    /** Opens the list of unit from the menu, searches for keyword there and returns the results screen. */
    static BuzSearchActionActivity search(String unit, String keyword) throws Exception {
        HomeActivity home = (HomeActivity) StandIn.launch();
        OperatorListFragment list = ResourceListTest.openList(home, unit);
        list.getView().findViewById(R.id.tv_menu).performClick();
        // Peeks at the started intent without consuming it, because receiveResult needs that
        // intent later.
        Intent asked = shadowOf(home).peekNextStartedActivity();
        Activity search = StandIn.next(home);
        ((EditText) search.findViewById(R.id.search_edit_input)).setText(keyword);
        search.findViewById(R.id.title_text_button).performClick();
        // Confirming the search screen must finish it.
        assertTrue(search.isFinishing());
        // Robolectric does not deliver activity results by itself, so the finished screen's code
        // and intent are passed to home, which then starts the results screen.
        shadowOf(home).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        final BuzSearchActionActivity results = (BuzSearchActionActivity) StandIn.next(home);
        // Both an empty result and a non-empty one end the wait: the first sets an empty view, the
        // second fills items.
        StandIn.waitFor(() -> results.resultAdapter.listView.getEmptyView() != null || !results.resultAdapter.items.isEmpty());
        StandIn.settle(300);
        return results;
    }

    static String names(BuzSearchActionActivity results) {
        StringBuilder out = new StringBuilder();
        for (Object row : results.resultAdapter.items) {
            // optString gives "" for the absent key, so an instance row adds only its
            // instance_name and an EIP row only its eip_name. The trailing space is trimmed, so
            // one row "db-1" yields exactly "db-1".
            out.append(((org.json.JSONObject) row).optString("instance_name")).append(((org.json.JSONObject) row).optString("eip_name")).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void keywordFindsItsRowAndAnUnknownOneFindsNothing() throws Exception {
        final BuzSearchActionActivity results = search("instance", "db");
        assertEquals("db-1", names(results));

        ((EditText) results.findViewById(R.id.search_edit_input)).setText("no-such-thing");
        results.findViewById(R.id.title_text_button).performClick();
        StandIn.waitFor(() -> results.resultAdapter.items.isEmpty());
        ListView rows = results.resultAdapter.listView;
        assertEquals(View.VISIBLE, rows.getEmptyView().getVisibility());
    }

    @Test
    public void statusFilterNarrowsTheList() throws Exception {
        // An empty keyword returns both EIPs.
        final BuzSearchActionActivity results = search("eip", "");
        assertEquals(2, results.resultAdapter.items.size());

        ViewGroup tabs = (ViewGroup) results.findViewById(R.id.expandtab_view);
        // Clicks the tab whose text is "Status"; each tab child is cast to TextView.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("Status".equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = (ListView) popup.getContentView();
        // Chooses the popup's second entry (position 1), which leaves only the row named spare-ip.
        choices.performItemClick(null, 1, 1);
        StandIn.waitFor(() -> results.resultAdapter.items.size() == 1);
        assertEquals("spare-ip", names(results));
    }
}
