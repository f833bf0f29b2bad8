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
import org.robolectric.annotation.LooperMode;

import cn.obritia.qcconsole.Module.Common.controller.ItemListController;
import cn.obritia.qcconsole.Module.Common.widget.fragment.RelationDetailInfoFragment;
import cn.obritia.qcconsole.Module.Common.widget.layout.RelationIconItemLayout;
import cn.obritia.qcconsole.support.StandIn;

import static org.junit.Assert.*;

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
    static RelationDetailInfoFragment open(Activity from, String id) throws Exception {
        ItemListController.getInstance().performOperation(from, id, "gd1", "", "");
        final Activity[] detail = new Activity[1];
        StandIn.waitFor(() -> (detail[0] = StandIn.next(from)) != null);
        StandIn.settle(1500);
        for (Fragment f : ((FragmentActivity) detail[0]).getSupportFragmentManager().getFragments()) {
            if (f instanceof RelationDetailInfoFragment) {
                return (RelationDetailInfoFragment) f;
            }
        }
        throw new AssertionError("no info page");
    }

    @Test
    public void detailShowsAttributesAndRelations() throws Exception {
        RelationDetailInfoFragment info = open(home, "i-web00001");
        String attrs = StandIn.text(info.adapter.getView(0, null, info.listView));
        assertTrue(attrs, attrs.contains("c1m2") && attrs.contains("192.168.0.2") && attrs.contains("203.0.113.10"));
        String header = StandIn.text(info.getRelationIconLayout());
        assertTrue(header, header.contains("vol-data0001") && header.contains("kp-admin001"));

        RelationIconItemLayout icons = info.getRelationIconLayout();
        View volumes = null;
        for (int i = 0; i < icons.getChildCount(); i++) {
            if ("volume".equals(icons.getChildAt(i).getTag())) {
                volumes = icons.getChildAt(i);
            }
        }
        volumes.performClick();
        StandIn.waitFor(() -> info.listView.getAdapter().getCount() > 1);
        System.out.println("ADAPTER " + info.listView.getAdapter().getCount() + " " + info.listView.getAdapter().getItem(1));
        info.listView.performItemClick(null, 1, 0);
        StandIn.settle(1500);
        Activity other = StandIn.next(info.getActivity());
        System.out.println("OTHER " + other + " " + (other == null ? "" : other.getIntent().getExtras()));
    }
}
