package cn.obritia.qcconsole.Module.Home.adapter;

import java.util.ArrayList;

/**
 * This is a list of 27 maps, and every map has the same keys: n, q_total, q_left, q_max and q_req.
 * Each entry holds this list as its owner, and the list holds the adapter it was built with.
 */
class ZoneActiveSourceListAdapter$1 extends ArrayList<Object> {

    final QuotaListAdapter adapter;

    ZoneActiveSourceListAdapter$1(QuotaListAdapter adapter) {
        super();
        this.adapter = adapter;
        // default quota entry for each resource type
        add(new ZoneActiveSourceListAdapter$1$1(this));
        // Entries are appended in numeric suffix order, so the list index is the suffix minus one.
        // For example, $1$10 ("eip") sits at index 9. Reordering these calls shifts every later
        // index.
        add(new ZoneActiveSourceListAdapter$1$2(this));
        add(new ZoneActiveSourceListAdapter$1$3(this));
        add(new ZoneActiveSourceListAdapter$1$4(this));
        add(new ZoneActiveSourceListAdapter$1$5(this));
        add(new ZoneActiveSourceListAdapter$1$6(this));
        add(new ZoneActiveSourceListAdapter$1$7(this));
        add(new ZoneActiveSourceListAdapter$1$8(this));
        add(new ZoneActiveSourceListAdapter$1$9(this));
        add(new ZoneActiveSourceListAdapter$1$10(this));
        add(new ZoneActiveSourceListAdapter$1$11(this));
        add(new ZoneActiveSourceListAdapter$1$12(this));
        add(new ZoneActiveSourceListAdapter$1$13(this));
        add(new ZoneActiveSourceListAdapter$1$14(this));
        add(new ZoneActiveSourceListAdapter$1$15(this));
        add(new ZoneActiveSourceListAdapter$1$16(this));
        add(new ZoneActiveSourceListAdapter$1$17(this));
        add(new ZoneActiveSourceListAdapter$1$18(this));
        add(new ZoneActiveSourceListAdapter$1$19(this));
        add(new ZoneActiveSourceListAdapter$1$20(this));
        add(new ZoneActiveSourceListAdapter$1$21(this));
        add(new ZoneActiveSourceListAdapter$1$22(this));
        add(new ZoneActiveSourceListAdapter$1$23(this));
        add(new ZoneActiveSourceListAdapter$1$24(this));
        add(new ZoneActiveSourceListAdapter$1$25(this));
        add(new ZoneActiveSourceListAdapter$1$26(this));
        add(new ZoneActiveSourceListAdapter$1$27(this));
    }

}
