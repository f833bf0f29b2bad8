/*
 * Robolectric tests that open MsgHomeActivity with the extras a popup menu item passes, and check
 * its lists against StandIn. setUp logs in and launches the app before each test. open() builds
 * the activity directly from an intent. list() waits until the global list view has an adapter
 * with at least one row. The notification tests also read post status back through StandIn.call,
 * so read marks are confirmed on the server side and not only in the list.
 */
package cn.obritia.qcconsole.Module.MsgCenter;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import static org.robolectric.Shadows.shadowOf;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.cache.Constants;
import cn.obritia.qcconsole.support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message centre as home's popup menu and message button open it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MsgCenterTest {
    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        server.login();
        // Launched only for its effects after login; the returned activity is not kept.
        StandIn.launch();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As PopupItemClickListener opens it. */
    static MsgHomeActivity open(String buzType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgHomeActivity.class);
        intent.putExtra(Constants.BUZ_TYPE, buzType);
        // The buzType doubles as the screen title.
        intent.putExtra(Constants.VIEW_TITLE, buzType);
        intent.putExtra(Constants.TIP_FLAG, "true");
        intent.putExtra(Constants.VIEW_TYPE, Constants.NOTIFICATION);
        // setup() takes the activity through create, start and resume, so its loading has begun
        // when it returns.
        return Robolectric.buildActivity(MsgHomeActivity.class, intent).setup().get();
    }

    static ListView list(MsgHomeActivity a) throws Exception {
        final ListView lv = (ListView) a.findViewById(R.id.global_listview);
        // Rows arrive asynchronously on the paused looper, so this waits instead of asserting at
        // once. A list that stays empty never passes this wait.
        StandIn.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return lv;
    }

    @Test
    public void notificationsListedAndOneMarkedRead() throws Exception {
        MsgHomeActivity a = open(Constants.NOTIFICATION);
        ListView lv = list(a);
        // The menu's tip flag selects the unread filter.
        assertEquals(1, lv.getAdapter().getCount());
        // Adapter items are the posts' JSON objects, so a status can be read straight from them.
        assertEquals("new", ((JSONObject) lv.getAdapter().getItem(0)).getString("status"));
        assertTrue(StandIn.text(lv).contains("Maintenance window"));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent shown = shadowOf(a).getNextStartedActivity();
        assertEquals("Maintenance window", shown.getStringExtra("itemTitle"));
        // The started detail screen gets a local file URL as its page.
        assertTrue(shown.getStringExtra("pageUrl").startsWith("file://"));
        // The read mark is confirmed for post ncp-0000001 by the server's answer, not by the list.
        StandIn.waitFor(() -> "read".equals(StandIn.call("DescribeNotificationCenterUserPosts",
                "notification_center_posts.1", "ncp-0000001").getJSONArray("notification_center_post_set")
                .getJSONObject(0).getString("status")));
    }

    /** Mark all read, then the filter popup's first item (all) lists read ones too. */
    @Test
    public void allMarkedReadAndFilterChanged() throws Exception {
        // More unread posts than a page holds: marking them all read takes a second page.
        StandIn.call("AddNotificationCenterUserPosts", "count", "30", "title", "Digest");
        MsgHomeActivity a = open(Constants.NOTIFICATION);
        final ListView lv = list(a);
        // The title bar's right action marks all read. A total_count of 0 for status new means
        // every unread post on both pages was marked.
        a.findViewById(R.id.custom_right_action).performClick();
        StandIn.waitFor(() -> StandIn.call("DescribeNotificationCenterUserPosts", "status.1", "new")
                .getInt("total_count") == 0);

        a.findViewById(R.id.menu_filter).performClick();
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) popup.getChildAt(0)).performItemClick(null, 0, 0);
        // After the switch to the all filter, the list shows 30 rows, and the first is read.
        StandIn.waitFor(() -> lv.getAdapter().getCount() == 30);
        assertEquals("read", ((JSONObject) lv.getAdapter().getItem(0)).getString("status"));
    }

    @Test
    public void operationLogsListed() throws Exception {
        MsgHomeActivity a = open(Constants.OPERATOR_LOG);
        ListView lv = list(a);
        // An operation log row names the instance i-web00001.
        assertTrue(StandIn.text(lv), StandIn.text(lv).contains("i-web00001"));
    }
}
