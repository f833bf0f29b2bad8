/*
 * STAND-IN: part of the plain stand-in for the console API server (tests and local tries only).
 * The actions whose replies are worked out from the held resources rather than listed: balance,
 * consumption, charge and resource summaries, quotas, prices, lease info and monitor samples.
 * Prices, quotas and the balance come from the seed file.
 */
package consolestub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

class Summaries {

    /** Statuses that are not billed. */
    static final String IDLE = " stopped suspended ceased pending ";

    static JSONObject call(Store store, String action, Params p, Session s) throws JSONException {
        String owner = p.has("root_user") ? p.get("root_user") : p.has("owner") ? p.get("owner") : s.userId;
        String zone = p.get("zone");
        JSONObject prices = store.seed.optJSONObject("prices");
        JSONObject out = Store.reply(action);
        if (action.equals("GetBalance")) {
            JSONObject b = store.seed.optJSONObject("balance");
            return out.put("balance", b.optString("balance")).put("bonus", b.optString("bonus"))
                    .put("currency", b.optString("currency"));
        }
        if (action.equals("GetEstimatedConsumption") || action.equals("GetChargeSummary")) {
            boolean charge = action.equals("GetChargeSummary");
            Map<String, Double> byType = new TreeMap<String, Double>();
            double total = 0;
            for (String type : store.rows.keySet()) {
                for (JSONObject r : owned(store, type, owner, zone)) {
                    if (IDLE.contains(" " + r.optString("status") + " ") || !prices.has(type)) {
                        continue;
                    }
                    double v = prices.getDouble(type) * 24 * (charge ? daysSince(r.optString("create_time")) : 1);
                    byType.put(type, (byType.containsKey(type) ? byType.get(type) : 0) + v);
                    total += v;
                }
            }
            JSONArray set = new JSONArray();
            for (Map.Entry<String, Double> e : byType.entrySet()) {
                set.put(new JSONObject().put("resource_type", e.getKey()).put("zone_id", zone == null ? "" : zone)
                        .put(charge ? "total_sum" : "day", money(e.getValue())));
            }
            return charge ? out.put("charge_summary_set", set).put("total_sum", money(total))
                    : out.put("estimated_consumption_set", set).put("total_day", money(total));
        }
        JSONObject quotas = store.seed.optJSONObject("quotas");
        if (action.equals("GetResourceSummary")) {
            JSONArray set = new JSONArray();
            for (Iterator<String> it = quotas.keys(); it.hasNext(); ) {
                String type = it.next();
                if (!store.rows.containsKey(type)) {
                    continue;
                }
                Map<String, JSONObject> byZone = new TreeMap<String, JSONObject>();
                for (JSONObject r : owned(store, type, owner, zone)) {
                    if (!r.has("zone_id")) {
                        continue;
                    }
                    JSONObject e = byZone.get(r.getString("zone_id"));
                    if (e == null) {
                        e = new JSONObject().put("resource_type", type).put("zone_id", r.getString("zone_id"))
                                .put("count", 0).put("status_summary", new JSONObject().put("suspended", 0));
                        byZone.put(r.getString("zone_id"), e);
                    }
                    JSONObject st = e.getJSONObject("status_summary");
                    st.put(r.optString("status"), st.optInt(r.optString("status")) + 1);
                    e.put("count", e.getInt("count") + 1);
                    e.put("active_count", String.valueOf(e.getInt("count") - st.optInt("suspended")));
                }
                for (JSONObject e : byZone.values()) {
                    set.put(e);
                }
            }
            return out.put("resource_summary_set", set).put("total_count", set.length());
        }
        if (action.equals("DescribeQuotas")) {
            JSONObject q = new JSONObject(quotas.toString()).put("user_id", owner).put("zone_id", zone);
            return out.put("quota_set", new JSONArray().put(q)).put("total_count", 1);
        }
        if (action.equals("GetQuotaLeft")) {
            JSONArray set = new JSONArray();
            for (Iterator<String> it = quotas.keys(); it.hasNext(); ) {
                String type = it.next();
                int used = store.rows.containsKey(type) ? owned(store, type, owner, zone).size() : 0;
                set.put(new JSONObject().put("resource_type", type).put("left", Math.max(0, quotas.getInt(type) - used)));
            }
            return out.put("quota_left_set", set).put("total_count", set.length());
        }
        if (action.equals("GetPrice")) {
            JSONArray set = new JSONArray();
            for (Map<String, String> r : p.maps("resources")) {
                String type = r.get("type") != null ? r.get("type") : r.get("resource_type");
                double units = 1;
                for (String k : new String[]{"size", "bandwidth", "count"}) {
                    if (r.containsKey(k)) {
                        units *= Math.max(1, Double.parseDouble(r.get(k)));
                    }
                }
                set.put(new JSONObject().put("resource_type", type).put("price", prices.optDouble(type, 0) * units));
            }
            return out.put("price_set", set).put("total_count", set.length());
        }
        if (action.equals("GetLeaseInfo")) {
            JSONObject r = store.find(String.valueOf(p.get("resource")));
            if (r == null) {
                return Store.error(2100, "resource [" + p.get("resource") + "] not found");
            }
            Store.Type t = store.typeOfRow(r);
            JSONObject lease = r.has("lease_info") ? r.getJSONObject("lease_info")
                    : new JSONObject().put("lease_time", r.optString("create_time")).put("unlease_time", "")
                    .put("status", "active").put("contract", new JSONObject()
                            .put("price", money(prices.optDouble(t.name, 0))).put("duration", "1h"));
            return out.put("lease_info", lease).put("resource_id", p.get("resource"));
        }
        if (action.equals("GetMonitor")) {
            return monitor(store, p, out);
        }
        return null;
    }

    static List<JSONObject> owned(Store store, String type, String owner, String zone) {
        List<JSONObject> out = new java.util.ArrayList<JSONObject>();
        if (store.types.get(type).viewOf != null) {
            return out;
        }
        for (JSONObject r : store.rows.get(type)) {
            if ((!r.has("owner") || r.optString("owner").equals(owner))
                    && (zone == null || !r.has("zone_id") || zone.equals(r.optString("zone_id")))) {
                out.add(r);
            }
        }
        return out;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static Date parse(String s, Date fallback) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(s);
        } catch (Exception e) {
            return fallback;
        }
    }

    static int daysSince(String time) {
        long ms = System.currentTimeMillis() - parse(time, new Date()).getTime();
        return (int) Math.max(1, ms / 86400000L);
    }

    /** step as "5m", "15m", "2h", "1d" (seconds). */
    static long seconds(String step) {
        try {
            long n = Long.parseLong(step.substring(0, step.length() - 1));
            char u = step.charAt(step.length() - 1);
            return n * (u == 'm' ? 60 : u == 'h' ? 3600 : u == 'd' ? 86400 : 1);
        } catch (Exception e) {
            return 300;
        }
    }

    /**
     * Samples in the monitor format: data[0] = [start, value], then one value per step. A running
     * resource gets a smooth load that depends on its id, meter and time; anything else reads 0.
     */
    static JSONObject monitor(Store store, Params p, JSONObject out) throws JSONException {
        String id = String.valueOf(p.get("resource"));
        JSONObject r = store.find(id);
        if (r == null) {
            return Store.error(2100, "resource [" + id + "] not found");
        }
        boolean busy = !IDLE.contains(" " + r.optString("status") + " ");
        long step = seconds(p.has("step") ? p.get("step") : "5m");
        long end = parse(p.get("end_time"), new Date()).getTime() / 1000;
        long start = Math.max(parse(p.get("start_time"), new Date((end - 3600) * 1000)).getTime() / 1000, end - 300 * step);
        start -= start % step;
        JSONArray set = new JSONArray();
        for (String meter : p.list("meters")) {
            JSONArray data = new JSONArray();
            int seed = (id + meter).hashCode();
            for (long t = start; t <= end; t += step) {
                double v = busy ? Math.round(400 + 300 * Math.sin((t / step + seed % 97) / 7.0) + Math.abs(seed % 200)) / 10.0 : 0;
                data.put(t == start ? new JSONArray().put(t).put(v) : (Object) v);
            }
            set.put(new JSONObject().put("meter_id", meter).put("data", data).put("sequence", set.length()));
        }
        return out.put("meter_set", set).put("resource_id", id);
    }
}
