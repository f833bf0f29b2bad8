package cn.obritia.qcconsole.Module.Home.adapter;

import java.util.HashMap;

class ZoneActiveSourceListAdapter$1$14 extends HashMap<String, Object> {

    final ZoneActiveSourceListAdapter$1 owner;

    ZoneActiveSourceListAdapter$1$14(ZoneActiveSourceListAdapter$1 owner) {
        super();
        this.owner = owner;
        // Default entry for "volume_size". All quota counters start at 0 and q_max at 5.
        put("n", "volume_size");
        put("q_total", 0);
        put("q_left", 0);
        put("q_max", 5);
        put("q_req", 0);
    }

}
