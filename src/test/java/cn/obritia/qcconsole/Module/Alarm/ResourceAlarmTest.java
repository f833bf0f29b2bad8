/*
 * Robolectric tests of a resource's alarm tab. Each test starts StandIn, logs in, launches the
 * home screen and opens a resource's detail through ResourceDetailTest.open. It then waits for the
 * policy page (StrategyFragment) and the history page under ResourceAlarmFragment and checks their
 * lists. StandIn is stopped after each test.
 */
package cn.obritia.qcconsole.Module.Alarm;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import cn.obritia.qcconsole.Module.Common.detail.ResourceDetailTest;
import cn.obritia.qcconsole.Module.Common.widget.fragment.RelationDetailInfoFragment;
import cn.obritia.qcconsole.Module.Home.StrategyFragment;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.support.StandIn;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ResourceAlarmTest {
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
     * Walks the activity's fragments for ResourceAlarmFragment and returns its first child page of
     * the given class, or null while the pages are not yet added, which is what the waits poll on.
     */
    static Fragment page(RelationDetailInfoFragment info, Class<?> cls) {
        for (Fragment f : info.getActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof ResourceAlarmFragment) {
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    if (cls.isInstance(p)) return p;
                }
            }
        }
        return null;
    }

    /**
     * The page's view exists only once the page has been created, so this waits before looking up
     * the list.
     */
    static ListView list(Fragment page, int id) throws Exception {
        StandIn.waitFor(() -> page.getView() != null);
        return (ListView) page.getView().findViewById(id);
    }

    @Test
    public void alarmsAndHistoryOfAResource() throws Exception {
        RelationDetailInfoFragment info = ResourceDetailTest.open(home, "i-db000001");
        StandIn.waitFor(() -> page(info, ResourceAlarmHistoryFragment.class) != null);
        ListView policies = list(page(info, StrategyFragment.class), R.id.list_view);
        ResourceAlarmHistoryFragment history = (ResourceAlarmHistoryFragment) page(info, ResourceAlarmHistoryFragment.class);
        ListView events = list(history, R.id.resource_alarm_lv);
        // Both lists fill asynchronously; the resource must end with exactly one policy and one
        // event.
        StandIn.waitFor(() -> policies.getAdapter().getCount() == 1 && events.getAdapter().getCount() == 1);
        String rule = StandIn.text(policies.getAdapter().getView(0, null, policies));
        assertTrue(rule, rule.contains("CPU") && rule.contains("80%"));
        String event = StandIn.text(events.getAdapter().getView(0, null, events));
        // The event row must contain "80%" and also "85%" with exactly two spaces before it, so a
        // change in that row's spacing fails here.
        assertTrue(event, event.contains("80%") && event.contains("  85%"));
    }

    @Test
    public void emptyHistoryShowsEmptyState() throws Exception {
        RelationDetailInfoFragment info = ResourceDetailTest.open(home, "i-web00001");
        StandIn.waitFor(() -> page(info, ResourceAlarmHistoryFragment.class) != null);
        ListView events = list(page(info, ResourceAlarmHistoryFragment.class), R.id.resource_alarm_lv);
        // An empty result gives nothing to wait for, so the test lets time pass and then checks
        // that the count is still zero.
        StandIn.settle(1000);
        assertEquals(0, events.getAdapter().getCount());
        // An empty history must show the list's empty view and hide the list itself.
        assertEquals(View.VISIBLE, events.getEmptyView().getVisibility());
        assertEquals(View.GONE, events.getVisibility());
    }
}
