package cn.obritia.qcconsole.Module.Home.adapter;

import java.util.HashMap;

class ZoneActiveSourceListAdapter$1$27 extends HashMap<String, Object> {

    final ZoneActiveSourceListAdapter$1 owner;

    ZoneActiveSourceListAdapter$1$27(ZoneActiveSourceListAdapter$1 owner) {
        super();
        this.owner = owner;
        // Default entry for "spark". All quota counters start at 0 and q_max at 5.
        put("n", "spark");
        put("q_total", 0);
        put("q_left", 0);
        put("q_max", 5);
        put("q_req", 0);
    }

}
