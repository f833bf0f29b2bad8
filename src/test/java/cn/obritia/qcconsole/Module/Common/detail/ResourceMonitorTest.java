/*
 * Checks the monitor tab of a resource's detail screen, with the main looper paused. The chart on
 * the tab's first page must match CPU data fetched directly with GetMonitor at a 10 s step. Moving
 * the pager to its second page must then give a chart of 72 or 73 points. Chart and server values
 * are both turned into rounded tenths, so floats and doubles compare as equal longs.
 */
package cn.obritia.qcconsole.Module.Common.detail;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import android.support.v4.view.ViewPager;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import cn.obritia.qcconsole.Module.Common.widget.chart.LineChartItem;
import cn.obritia.qcconsole.Module.Common.widget.fragment.BuzDefaultMonitorTabFragment;
import cn.obritia.qcconsole.Module.Common.widget.fragment.RelationDetailInfoFragment;
import cn.obritia.qcconsole.Module.Common.widget.fragment.ResourceMonitorFragment;
import cn.obritia.qcconsole.support.StandIn;

import java.util.ArrayList;
import java.util.List;

import cn.obritia.qcconsole.R;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ResourceMonitorTest {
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

    /** The values of the chart that a monitor page shows for its first meter. */
    static List<Long> chart(ResourceMonitorFragment page) throws Exception {
        // The chart is read from index 1, so the wait needs at least two views, or get(1) would
        // throw.
        StandIn.waitFor(() -> page.chartViews != null && page.chartViews.size() >= 2);
        LineData data = (LineData) ((LineChartItem) page.chartViews.get(1)).getChartData();
        List<Long> out = new ArrayList<>();
        for (Entry e : data.getDataSets().get(0).getYVals()) {
            // Example: a value of 3.46 becomes 34.6 and rounds to 35; the served data is scaled
            // the same way.
            out.add((long) Math.round(e.getVal() * 10));
        }
        return out;
    }

    @Test
    public void monitorTabShowsChartAndPeriodChangesStep() throws Exception {
        RelationDetailInfoFragment info = ResourceDetailTest.open(home, "i-web00001");
        BuzDefaultMonitorTabFragment tab = null;
        // Keeps the last monitor tab fragment found; if there is none, tab stays null and the
        // getItem call below throws.
        for (Fragment f : info.getActivity().getSupportFragmentManager().getFragments()) {
            tab = f instanceof BuzDefaultMonitorTabFragment ? (BuzDefaultMonitorTabFragment) f : tab;
        }
        List<Long> shown = chart((ResourceMonitorFragment) tab.pagerAdapter.getItem(0));
        JSONArray sent = StandIn.call("GetMonitor", "resource", "i-web00001", "meters.1", "cpu", "step", "10s")
                .getJSONArray("meter_set").getJSONObject(0).getJSONArray("data");
        List<Long> served = new ArrayList<>();
        for (int i = 0; i < sent.length(); i++) {
            Object v = sent.get(i);
            // A data element is either a [time, value] pair, whose index 1 is taken, or a bare
            // number read in place.
            served.add(Math.round((v instanceof JSONArray ? ((JSONArray) v).getDouble(1) : sent.getDouble(i)) * 10));
        }
        assertEquals(301, shown.size());
        // Drops ten points at each end, then needs the remaining 280 values, brackets stripped, to
        // appear as one run in the served list's text; for example "[35, 40]" becomes "35, 40" and
        // must occur inside "[..., 35, 40, ...]".
        assertTrue(served.toString(), served.toString().contains(shown.subList(10, 290).toString().replace("[", "").replace("]", "")));

        ((ViewPager) tab.getView().findViewById(R.id.pageview)).setCurrentItem(1);
        List<Long> fiveMinutes = chart((ResourceMonitorFragment) tab.pagerAdapter.getItem(1));
        // Six hours at five minutes is 72 steps; 73 also passes when both ends of the span are
        // counted.
        assertTrue("6 h in 5 min steps: " + fiveMinutes.size(), fiveMinutes.size() >= 72 && fiveMinutes.size() <= 73);
    }
}
