/*
 * Each test starts StandIn, logs in and stops it afterwards. List tests launch HomeActivity, show
 * a type's list through showItem, and act on it with synthetic drags. StandIn.call changes the
 * server's data between loads. Results are polled with StandIn.waitFor or given time with
 * StandIn.settle, because the main looper is paused.
 */
package cn.obritia.qcconsole.Module.Common;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import cn.obritia.qcconsole.Module.Common.controller.OperatorFactory;
import cn.obritia.qcconsole.Module.Common.widget.common.PullToRefreshView;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconTypeface;
import cn.obritia.qcconsole.Module.Common.widget.fragment.OperatorListFragment;
import cn.obritia.qcconsole.Module.ComputeNetwork.EIP.handler.EipDataOperatorHanlder;
import cn.obritia.qcconsole.Module.ComputeNetwork.Router.VpcRouterListFragment;
import cn.obritia.qcconsole.Module.Home.HomeActivity;
import cn.obritia.qcconsole.Module.Home.model.ResourceItem;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The common jobs from the app's start against the console stand-in: handler and list fragment
 * from the registry, and pull-to-refresh on a list.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CommonJobsTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start();
        standIn.login();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void registryLoadedAtStartGivesHandlerAndListFragment() throws Exception {
        // As in a fresh process: nothing registered before the app starts.
        Field registered = cn.obritia.qcconsole.Module.Common.factory.OperatorFactory.class.getDeclaredField("handlerMap");
        // handlerMap is private and static, so reflection clears it; once it is empty, the
        // assertions below depend only on what the app's start registers.
        registered.setAccessible(true);
        ((Map<?, ?>) registered.get(null)).clear();
        HomeActivity home = (HomeActivity) StandIn.launch();
        // The start must also have loaded the icon typeface.
        assertNotNull(FontIconTypeface.getTypeface());
        // eip's config names implement_class "eip"; vpc's list names view_type "vpcRouter".
        assertTrue(OperatorFactory.findOperator("eip-pub00001", null, null) instanceof EipDataOperatorHanlder);
        home.showItem(item("vpc"));
        // The settle gives the fragment time to be placed in R.id.content.
        StandIn.settle(500);
        assertTrue(home.getFragmentManager().findFragmentById(R.id.content) instanceof VpcRouterListFragment);
    }

    @Test
    public void pullingTheListReloadsItFromTheServer() throws Exception {
        final OperatorListFragment list = showList((HomeActivity) StandIn.launch(), "eip");
        // The server holds two eips at the start.
        assertEquals(2, list.listAdapter.items.size());
        // Adds one eip on the server only; the list keeps two rows until it reloads.
        StandIn.call("AllocateEips", "eip_name", "fresh-ip", "count", 1);

        // A drag from y 10 down to y 600 pulls the refresh view.
        drag(list.getView().findViewById(R.id.pull_refresh_view), 10, 600);
        StandIn.waitFor(() -> list.listAdapter.items.size() == 3);
        assertTrue(list.listAdapter.items.toString().contains("fresh-ip"));
        // Refreshing must have ended once the reload has arrived.
        assertFalse(((PullToRefreshView) list.getView().findViewById(R.id.pull_refresh_view)).isRefreshing());
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPage() throws Exception {
        HomeActivity home = (HomeActivity) StandIn.launch();
        // Nine more make eleven eips, one more than the first page holds.
        StandIn.call("AllocateEips", "eip_name", "more-ip", "count", 9);
        final OperatorListFragment list = showList(home, "eip");
        assertEquals(10, list.listAdapter.items.size());
        // The first page holds 10 of the 11; pulling up at the end of the list asks for the rest.
        list.listAdapter.listView.setSelection(9);
        StandIn.settle(300);
        PullToRefreshView pull = (PullToRefreshView) list.getView().findViewById(R.id.pull_refresh_view);
        // From y 400 up to y 10: the pull-up gesture that asks for the next page.
        drag(pull, 400, 10);
        StandIn.waitFor(() -> list.listAdapter.items.size() == 11);
        assertFalse(pull.isRefreshing());
    }

    /** Shows a resource type's list on the home screen, as a menu choice does. */
    private static OperatorListFragment showList(HomeActivity home, String type) throws Exception {
        home.showItem(item(type));
        StandIn.settle(1500);
        return (OperatorListFragment) home.getFragmentManager().findFragmentById(R.id.content);
    }

    private static ResourceItem item(String type) {
        ResourceItem item = new ResourceItem();
        item.setType(type);
        item.setDescription(type);
        return item;
    }

    /** A finger drag down the view, from fromY to toY. */
    private static void drag(View v, float fromY, float toY) {
        // Sends a down at fromY, then ten moves spaced evenly toward toY 10 ms apart, then an up
        // at toY 200 ms after the down, all at x 50. From 10 to 600 the moves land at 69, 128, and
        // so on up to 600. It also works upward when toY is smaller.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, toY, 0));
    }
}
