package cn.obritia.qcconsole.Module.Common.widget;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import cn.obritia.qcconsole.Module.Common.widget.fragment.OperatorListFragment;
import cn.obritia.qcconsole.Module.Home.HomeActivity;
import cn.obritia.qcconsole.Module.Home.model.ResourceItem;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.cache.Constants;
import cn.obritia.qcconsole.support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The list of one resource type, reached from the home menu: first page, then the next one. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ResourceListTest {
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

    /** Shows the home menu's entry of the given unit, as its click does, and waits for the first page. */
    public static OperatorListFragment openList(HomeActivity home, String unit) throws Exception {
        ExpandableListAdapter menu = ((ExpandableListView) home.findViewById(R.id.left_expanable_list)).getExpandableListAdapter();
        ResourceItem entry = null;
        for (int g = 0; g < menu.getGroupCount(); g++) {
            for (int c = 0; c < menu.getChildrenCount(g); c++) {
                ResourceItem item = (ResourceItem) menu.getChild(g, c);
                if (unit.equals(item.getUnit())) {
                    entry = item;
                }
            }
        }
        home.showItem(entry);
        StandIn.settle(200);
        final OperatorListFragment list = (OperatorListFragment) home.getFragmentManager().findFragmentById(R.id.content);
        StandIn.waitFor(() -> list.listAdapter.items.size() > 0);
        StandIn.settle(300);
        return list;
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** Pulls the list down from its top (reload) or up from its end (next page), as a finger does. */
    static void pull(OperatorListFragment list, boolean up) {
        View pull = list.getView().findViewById(R.id.pull_refresh_view);
        layout(pull);
        list.listAdapter.listView.setSelection(up ? list.listAdapter.items.size() - 1 : 0);
        layout(pull);
        long t = SystemClock.uptimeMillis();
        float[] ys = up ? new float[]{500, 450, 100, -200} : new float[]{100, 150, 500, 800};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 200, ys[i], 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, ys[ys.length - 1], 0));
    }

    @Test
    public void listLoadsFromTheMenuAndPagesOnPullUp() throws Exception {
        StandIn.call("RunInstances", "zone", "gd1", "count", "9", "instance_name", "batch");
        HomeActivity home = (HomeActivity) StandIn.launch();
        final OperatorListFragment list = openList(home, "instance");
        assertEquals(10, list.listAdapter.items.size());
        // Each shown row asks for its usage bars; their arrival keeps the row's status.
        StandIn.waitFor(() -> ((JSONObject) list.listAdapter.items.get(0)).has(Constants.PROGRESS_BAR));
        for (Object row : list.listAdapter.items) {
            assertTrue(row.toString(), ((JSONObject) row).optString("status").matches("pending|running|stopped"));
        }

        pull(list, true);
        StandIn.waitFor(() -> list.listAdapter.items.size() == 12);
    }
}
