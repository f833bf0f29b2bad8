/*
 * Tests of security group rules and key pairs against StandIn. One test opens a security group's
 * detail through ItemListController and counts rules per list by walking the view tree with
 * rules(). The other test runs the key pair operators through OperatorController. It follows their
 * effect on the server by polling DescribeKeyPairs and DescribeInstances through keypair() and
 * StandIn.call.
 */
package cn.obritia.qcconsole.Module.Security;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.obritia.qcconsole.Module.Common.controller.ItemListController;
import cn.obritia.qcconsole.Module.Common.controller.OperatorController;
import cn.obritia.qcconsole.Module.ComputeNetwork.EipTest;
import cn.obritia.qcconsole.Module.Security.Firewall.FirewallRulesAdapter;
import cn.obritia.qcconsole.support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Security groups' rules and key pairs, from the detail screen and the operator menu. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SecurityTest {
    private StandIn standIn;
    private Activity home;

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

    @Test
    public void securityGroupDetailListsItsRulesByDirection() throws Exception {
        ItemListController.getInstance().performOperation(home, "sg-default1", "", null, null);
        // Settling lets the posted work run so that next(home) can find the started detail screen.
        StandIn.settle(1000);
        Activity detail = StandIn.next(home);
        // The rule lists fill after the detail screen is up, hence a second settle before
        // counting.
        StandIn.settle(1500);
        List<Integer> counts = new ArrayList<>();
        rules(detail.getWindow().getDecorView(), counts);
        // rules() visits children depth-first in child order, so the counts come out in tab order:
        // two inbound rules, then no outbound ones.
        assertEquals("inbound then outbound", Arrays.asList(2, 0), counts);
        assertTrue(StandIn.text(detail.getWindow().getDecorView()).contains("ssh"));
    }

    /** The number of rules in each rules list under the view, in tab order. */
    static void rules(View view, List<Integer> counts) {
        // Only ListViews backed by FirewallRulesAdapter are counted, so other lists on the screen
        // add nothing.
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof FirewallRulesAdapter) {
            counts.add(((ListView) view).getAdapter().getCount());
        }
        // The loop condition also stops at leaf views, which are not ViewGroups, so the recursion
        // ends there.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            rules(((ViewGroup) view).getChildAt(i), counts);
        }
    }

    @Test
    public void keyPairIsDetachedFromItsInstanceThenDeleted() throws Exception {
        List<String> events = new ArrayList<>();
        JSONObject keypair = keypair();
        OperatorController.getInstance().executeOperator("kp-admin001", "keypair", "icon_opt_disconnecter_instance", home, keypair, new EipTest.Recorder(events));
        // The detach counts as done once the key pair lists no instance ids; the instance is then
        // checked too, so both sides of the link must agree.
        StandIn.waitFor(() -> keypair().getJSONArray("instance_ids").length() == 0);
        assertTrue(StandIn.call("DescribeInstances", "instances.1", "i-web00001").getJSONArray("instance_set")
                .getJSONObject(0).getJSONArray("keypair_ids").length() == 0);
        // A fresh keypair() is passed because the object read before the detach still lists the
        // instance.
        OperatorController.getInstance().executeOperator("kp-admin001", "keypair", "Delete", home, keypair(), new EipTest.Recorder(events));
        StandIn.waitFor(() -> keypair() == null);
    }

    static JSONObject keypair() throws Exception {
        // optJSONObject(0) gives null when keypair_set is empty, which is how the final wait sees
        // the deletion.
        return StandIn.call("DescribeKeyPairs", "keypairs.1", "kp-admin001").getJSONArray("keypair_set").optJSONObject(0);
    }
}
