/*
 * STAND-IN: part of a plain stand-in for the console API server, for tests and local tries only.
 * It is not the real server. It holds resources in memory, seeded from a JSON file, and the /i2/
 * actions read and change them: one generic store and a table of verbs instead of one method per
 * action. Operations that the real cloud runs as jobs become jobs here that move pending, working,
 * successful, and each change is pushed to the socket.io clients.
 */
package consolestub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class Store {

    /** Receives the ResourceUpdate / ResourceDelete events (the socket.io side). */
    interface Push {
        void send(String type, String rtype, JSONObject row, String owner, String zone);
    }

    /** One resource type: its names in actions, params and replies. Defaults come from the type name. */
    static class Type {
        String name, set, id, param, prefix, initialStatus, viewOf;
        List<String> keys = new ArrayList<String>();
        boolean sync, ownerObject;
        JSONObject refs, lists, linkStatus, fields;
    }

    /** Params that never filter a Describe. */
    static final List<String> COMMON = Arrays.asList("action", "zone", "owner", "limit", "offset", "verbose",
            "search_word", "sort_key", "reverse", "root_user", "user", "users", "console", "sub_channel");

    /**
     * Verbs run as jobs (at once for "sync" types): {verb, transition status, end}, where end is
     * the final status, "" (keeps the status, sets the params given), "-" (deletes), "+" (creates),
     * "link" or "unlink" (records the relation on both resources, see Store.link).
     */
    static final String[][] JOB_VERBS = {
            {"Start", "starting", "running"}, {"Stop", "stopping", "stopped"}, {"Restart", "restarting", "running"},
            {"Reset", "resetting", ""}, {"Resize", "resizing", ""}, {"Update", "updating", ""},
            {"Change", "updating", ""}, {"Apply", "updating", ""},
            {"Terminate", "terminating", "-"}, {"Delete", "deleting", "-"}, {"Release", "releasing", "-"},
            {"Remove", "removing", "-"},
            {"Create", "creating", "+"}, {"Run", "creating", "+"}, {"Allocate", "creating", "+"}, {"Add", "creating", "+"},
            {"Upload", "creating", "+"},
            {"Attach", "attaching", "link"}, {"Associate", "associating", "link"}, {"Join", "joining", "link"},
            {"Detach", "detaching", "unlink"}, {"Dissociate", "dissociating", "unlink"}, {"Leave", "leaving", "unlink"}};

    /** Verbs that only set a field at once: {verb, field, value}; Modify sets the params given. */
    static final String[][] SET_VERBS = {{"Lock", "locked", "1"}, {"Unlock", "locked", ""},
            {"Close", "status", "closed"}, {"Read", "status", "read"}, {"Modify", "", ""}};

    final Map<String, Type> types = new LinkedHashMap<String, Type>();
    final Map<String, List<JSONObject>> rows = new HashMap<String, List<JSONObject>>();
    final JSONObject seed;
    Accounts accounts;
    final Push push;
    final long stepMs;
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private int counter = 1000;

    Store(JSONObject seed, Push push) throws JSONException {
        this.seed = seed;
        this.push = push;
        this.stepMs = seed.optLong("job_step_ms", 800);
        JSONObject typeConf = seed.optJSONObject("types");
        JSONObject res = seed.optJSONObject("resources");
        for (Iterator<String> it = typeConf.keys(); it.hasNext(); ) {
            String name = it.next();
            JSONObject c = typeConf.getJSONObject(name);
            Type t = new Type();
            t.name = name;
            t.set = c.optString("set", name + "_set");
            t.id = c.optString("id", name + "_id");
            t.param = c.optString("param", name + "s");
            t.prefix = c.optString("prefix", name.substring(0, Math.min(3, name.length())) + "-");
            t.initialStatus = c.optString("initial_status", "available");
            t.viewOf = c.optString("view_of", null);
            t.sync = c.optBoolean("sync", false);
            t.ownerObject = c.optBoolean("owner_object", false);
            t.refs = c.optJSONObject("refs");
            t.lists = c.optJSONObject("lists");
            t.linkStatus = c.optJSONObject("link_status");
            t.fields = c.optJSONObject("fields");
            t.keys.add(norm(name));
            t.keys.add(norm(name) + "s");
            JSONArray names = c.optJSONArray("names");
            for (int i = 0; names != null && i < names.length(); i++) {
                t.keys.add(norm(names.getString(i)));
            }
            types.put(name, t);
            List<JSONObject> list = new ArrayList<JSONObject>();
            JSONArray seeded = res == null ? null : res.optJSONArray(name);
            for (int i = 0; seeded != null && i < seeded.length(); i++) {
                list.add(seeded.getJSONObject(i));
            }
            rows.put(name, list);
        }
    }

    static String norm(String s) {
        return s.replace("_", "").toLowerCase();
    }

    static String now() {
        return time(new Date());
    }

    static String time(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    synchronized String newId(String prefix) {
        return prefix + Integer.toHexString(++counter) + Long.toHexString(System.nanoTime() & 0xfff);
    }

    /** The type named at the start of an action suffix, e.g. "EipsBandwidth" gives eip. Longest name wins. */
    Type typeOf(String suffix) {
        String s = norm(suffix);
        Type best = null;
        int len = 0;
        for (Type t : types.values()) {
            for (String k : t.keys) {
                if (s.startsWith(k) && k.length() > len) {
                    best = t;
                    len = k.length();
                }
            }
        }
        return best;
    }

    List<JSONObject> table(Type t) {
        return rows.get(t.viewOf != null ? t.viewOf : t.name);
    }

    JSONObject find(String id) {
        for (Map.Entry<String, List<JSONObject>> e : rows.entrySet()) {
            Type t = types.get(e.getKey());
            for (JSONObject r : e.getValue()) {
                if (id.equals(r.optString(t.id))) {
                    return r;
                }
            }
        }
        return null;
    }

    Type typeOfRow(JSONObject row) {
        for (Map.Entry<String, List<JSONObject>> e : rows.entrySet()) {
            if (e.getValue().contains(row)) {
                return types.get(e.getKey());
            }
        }
        return null;
    }

    /** Ids a request names for type t: "instances.N", "instance" or "instance_id". */
    static List<String> ids(Params p, Type t) {
        List<String> out = new ArrayList<String>(p.list(t.param));
        String one = t.param.endsWith("s") ? t.param.substring(0, t.param.length() - 1) : t.param;
        for (String k : new String[]{one, t.id}) {
            if (p.has(k)) {
                out.add(p.get(k));
            }
        }
        return out;
    }

    static JSONObject reply(String action) throws JSONException {
        return new JSONObject().put("action", action + "Response").put("ret_code", 0);
    }

    static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("ret_code", code).put("message", message);
    }

    // ---------------------------------------------------------------- actions

    synchronized JSONObject call(Params p, Session s) throws JSONException {
        String action = p.get("action");
        if (action == null) {
            return error(1100, "missing parameter [action]");
        }
        if (action.equals("CreateSubUserSession")) {
            return accounts.subUserSession(this, s, p.get("user"), action);
        }
        JSONObject refused = Tickets.refuse(action, p);
        if (refused != null) {
            return refused;
        }
        refused = Snapshots.refuse(action, p);
        if (refused != null) {
            return refused;
        }
        JSONObject updated = CacheParameters.update(this, action, p);
        if (updated != null) {
            return updated;
        }
        if (action.equals("DescribeSubUsers")) {
            JSONArray set = new JSONArray();
            for (JSONObject r : table(typeOf("Users"))) {
                if (s.userId.equals(r.optString("root_user_id"))) {
                    set.put(r);
                }
            }
            return reply(action).put("user_set", set).put("total_count", set.length());
        }
        JSONObject computed = Summaries.call(this, action, p, s);
        if (computed != null) {
            return computed;
        }
        int split = 1;
        while (split < action.length() && !Character.isUpperCase(action.charAt(split))) {
            split++;
        }
        String verb = action.substring(0, split);
        Type t = typeOf(action.substring(split));
        if (t == null) {
            return error(1100, "unknown action [" + action + "]");
        }
        if (verb.equals("Describe") || verb.equals("Get")) {
            return describe(action, t, p);
        }
        for (String[] v : SET_VERBS) {
            if (v[0].equals(verb)) {
                return set(action, t, p, v[1], v[2]);
            }
        }
        for (String[] v : JOB_VERBS) {
            if (v[0].equals(verb)) {
                return operate(action, t, p, s, v[1], v[2]);
            }
        }
        return error(1100, "unknown action [" + action + "]");
    }

    JSONObject describe(String action, Type t, Params p) throws JSONException {
        List<String> wanted = ids(p, t);
        List<JSONObject> out = new ArrayList<JSONObject>();
        String word = p.has("search_word") ? p.get("search_word").toLowerCase() : null;
        Map<String, String> filters = filters(p, t);
        for (JSONObject r : table(t)) {
            if (!wanted.isEmpty() && !wanted.contains(r.optString(t.id))) {
                continue;
            }
            if (r.has("zone_id") && p.has("zone") && !p.get("zone").equals(r.optString("zone_id"))) {
                continue;
            }
            String owner = r.has("root_user_id") ? r.optString("root_user_id")
                    : r.opt("owner") instanceof String ? r.optString("owner") : null;
            if (owner != null && p.has("owner") && !p.get("owner").equals(owner)) {
                continue;
            }
            if (word != null && !matchesWord(r, word)) {
                continue;
            }
            if (matchesFilters(r, p, filters)) {
                out.add(view(t, r));
            }
        }
        final String sortKey = p.get("sort_key");
        if (sortKey != null) {
            Collections.sort(out, new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    return a.optString(sortKey).compareTo(b.optString(sortKey));
                }
            });
            if ("1".equals(p.get("reverse"))) {
                Collections.reverse(out);
            }
        }
        int offset = p.integer("offset", 0), limit = p.integer("limit", 20);
        JSONArray set = new JSONArray();
        for (int i = offset; i < out.size() && i < offset + limit; i++) {
            set.put(out.get(i));
        }
        return reply(action).put(t.set, set).put("total_count", out.size());
    }

    /** A view type (e.g. router_vxnet over vxnet) renames fields: "resource_id":"instance_id", "resource_type":"=instance". */
    JSONObject view(Type t, JSONObject r) throws JSONException {
        if (t.fields == null) {
            return r;
        }
        JSONObject v = new JSONObject(r.toString());
        for (Iterator<String> it = t.fields.keys(); it.hasNext(); ) {
            String k = it.next(), from = t.fields.getString(k);
            v.put(k, from.startsWith("=") ? from.substring(1) : r.opt(from));
        }
        return v;
    }

    static boolean matchesWord(JSONObject r, String word) {
        for (Iterator<String> it = r.keys(); it.hasNext(); ) {
            Object v = r.opt(it.next());
            if (v instanceof String && ((String) v).toLowerCase().contains(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every other param filters on the field of its name (or name_id, or names): always when it
     * names a type ("router"), else when rows of this type hold such a field; a row without the
     * field then fails. Params that no row holds filter nothing.
     */
    Map<String, String> filters(Params p, Type t) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        for (String key : p.names()) {
            if (COMMON.contains(key) || key.equals(t.param) || key.equals(t.id) || t.param.equals(key + "s")) {
                continue;
            }
            String one = key.endsWith("s") ? key.substring(0, key.length() - 1) : key;
            if (types.containsKey(one)) {
                out.put(key, one);
                continue;
            }
            for (JSONObject r : table(t)) {
                String field = key.startsWith("excluded_") ? one : has(r, key) ? key : has(r, one) ? one : null;
                if (field != null) {
                    out.put(key, field);
                    break;
                }
            }
        }
        return out;
    }

    static boolean matchesFilters(JSONObject r, Params p, Map<String, String> filters) {
        for (Map.Entry<String, String> f : filters.entrySet()) {
            String key = f.getKey(), field = f.getValue();
            List<String> values = p.list(key);
            if (values.isEmpty()) {
                values = Collections.singletonList(p.get(key));
            }
            if (key.startsWith("excluded_")) {
                field = field.substring("excluded_".length());
                if (r.has(field) && values.contains(r.optString(field))) {
                    return false;
                }
                continue;
            }
            boolean any = false, given = false;
            for (String v : values) {
                given |= v != null && !v.isEmpty();
                any |= v != null && !v.isEmpty() && has(r, field) && matches(r, field, v);
            }
            if (given && !any) {
                return false;
            }
        }
        return true;
    }

    static boolean has(JSONObject r, String f) {
        return r.has(f) || r.has(f + "_id") || r.has(f + "s");
    }

    static boolean matches(JSONObject r, String f, String v) {
        Object val = r.has(f) ? r.opt(f) : r.has(f + "_id") ? r.opt(f + "_id") : r.opt(f + "s");
        if (val instanceof JSONObject) {
            return v.equals(((JSONObject) val).optString(f + "_id"));
        }
        if (val instanceof JSONArray) {
            JSONArray a = (JSONArray) val;
            for (int i = 0; i < a.length(); i++) {
                Object o = a.opt(i);
                if (v.equals(o instanceof JSONObject ? ((JSONObject) o).optString(f + "_id") : String.valueOf(o))) {
                    return true;
                }
            }
            return false;
        }
        return v.equals(String.valueOf(val));
    }

    JSONObject set(String action, Type t, Params p, String field, String value) throws JSONException {
        List<String> ids = ids(p, t);
        for (String id : ids) {
            JSONObject r = find(id);
            if (r == null) {
                return error(2100, "resource [" + id + "] not found");
            }
            if (field.isEmpty()) {
                copyParams(p, r, t);
            } else {
                r.put(field, value.matches("\\d+") ? (Object) Integer.valueOf(value) : value);
            }
            pushRow("ResourceUpdate", t, r);
        }
        return reply(action).put(t.param, new JSONArray(ids));
    }

    /** Params that are not ids or common become fields; "ticket"=tk-1 becomes ticket_id. */
    void copyParams(Params p, JSONObject r, Type t) throws JSONException {
        for (String key : p.names()) {
            if (COMMON.contains(key) || key.equals(t.param) || key.equals(t.id) || t.param.equals(key + "s")) {
                continue;
            }
            if (p.list(key).isEmpty()) {
                r.put(types.containsKey(key) ? key + "_id" : key, p.get(key));
            } else if (!types.containsKey(key.replaceAll("s$", ""))) {
                r.put(key, new JSONArray(p.list(key)));
            }
        }
    }

    JSONObject operate(String action, final Type t, Params p, Session s, final String transition, final String end)
            throws JSONException {
        final List<JSONObject> targets = new ArrayList<JSONObject>();
        final List<JSONObject> others = new ArrayList<JSONObject>();
        JSONObject out = reply(action);
        if (end.equals("+")) {
            targets.addAll(create(t, p, s));
        } else {
            for (String id : ids(p, t)) {
                JSONObject r = find(id);
                if (r == null) {
                    return error(2100, "resource [" + id + "] not found");
                }
                // A resource already in the status the verb ends in is refused, as the cloud does;
                // a restart runs from the status it ends in.
                if (end.matches("[a-z]+") && !end.endsWith("link") && !transition.equals("restarting")
                        && end.equals(r.optString("status"))) {
                    return error(1400, "resource [" + id + "] is already " + end);
                }
                targets.add(r);
            }
            if (targets.isEmpty()) {
                return error(1100, "missing parameter [" + t.param + "]");
            }
            if (end.endsWith("link")) {
                for (Type o : types.values()) {
                    for (String id : o == t || o.viewOf != null ? Collections.<String>emptyList() : ids(p, o)) {
                        JSONObject r = find(id);
                        if (r != null) {
                            others.add(r);
                        }
                    }
                }
            }
            if (end.equals("unlink") && others.isEmpty()) {
                for (JSONObject r : targets) {
                    for (Iterator<String> it = t.refs == null ? null : t.refs.keys(); it != null && it.hasNext(); ) {
                        String b = it.next();
                        JSONObject ref = r.optJSONObject(t.refs.getString(b));
                        JSONObject o = ref == null ? null : find(ref.optString(ref.has("resource_id") ? "resource_id" : b + "_id"));
                        if (o != null) {
                            others.add(o);
                        }
                    }
                }
            }
        }
        final Params params = p;
        JSONArray idList = new JSONArray();
        for (JSONObject r : targets) {
            idList.put(r.optString(t.id));
        }
        out.put(t.param, idList);
        if (idList.length() == 1) {
            out.put(t.id, idList.get(0));
        }
        if (t.sync) {
            finish(t, targets, others, params, end);
            return out;
        }
        final JSONObject job = new JSONObject();
        job.put("job_id", newId("j-")).put("job_action", action).put("status", "pending")
                .put("resource_ids", join(idList)).put("owner", s.userId)
                .put("create_time", now()).put("status_time", now())
                .put("zone_id", p.has("zone") ? p.get("zone") : targets.isEmpty() ? "" : targets.get(0).optString("zone_id"));
        rows.get("job").add(0, job);
        for (JSONObject r : targets) {
            r.put("transition_status", transition);
            // The app reads a status in an update as the one reached: a transition's update has none.
            JSONObject moving = new JSONObject(r.toString());
            moving.remove("status");
            pushRow("ResourceUpdate", t, moving);
        }
        timer.schedule(new Runnable() {
            public void run() {
                step(job, "working");
            }
        }, stepMs, TimeUnit.MILLISECONDS);
        timer.schedule(new Runnable() {
            public void run() {
                synchronized (Store.this) {
                    try {
                        finish(t, targets, others, params, end);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                step(job, "successful");
            }
        }, 2 * stepMs, TimeUnit.MILLISECONDS);
        return out.put("job_id", job.getString("job_id"));
    }

    static String join(JSONArray a) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < a.length(); i++) {
            b.append(i > 0 ? "," : "").append(a.opt(i));
        }
        return b.toString();
    }

    void step(JSONObject job, String status) {
        synchronized (this) {
            try {
                job.put("status", status).put("status_time", now());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        push.send("ResourceUpdate", "job", job, job.optString("owner"), job.optString("zone_id"));
    }

    /** Makes the resources a Create/Add/Upload names: one per "resources.N" source, else "count" (default 1). */
    List<JSONObject> create(Type t, Params p, Session s) throws JSONException {
        List<JSONObject> made = new ArrayList<JSONObject>();
        List<String> sources = p.list("resources");
        int count = sources.isEmpty() ? p.integer("count", 1) : sources.size();
        List<String> given = ids(p, t);
        for (int i = 0; i < count; i++) {
            JSONObject existing = i < given.size() ? find(given.get(i)) : null;
            JSONObject r = existing != null ? existing : new JSONObject();
            if (existing == null) {
                r.put(t.id, i < given.size() ? given.get(i) : newId(t.prefix)).put("create_time", now())
                        .put("status_time", now());
                String owner = p.has("owner") ? p.get("owner") : s.userId;
                JSONObject user = find(owner);
                r.put("owner", !t.ownerObject ? owner : new JSONObject().put("user_id", owner)
                        .put("user_name", user == null ? "" : user.optString("user_name"))
                        .put("email", user == null ? "" : user.optString("email"))
                        .put("gravatar_url", user == null ? "" : user.optString("gravatar_url")));
                if (t.ownerObject) {
                    r.put("root_user_id", owner);
                }
                if (p.has("zone")) {
                    r.put("zone_id", p.get("zone"));
                }
                if (t.name.equals("ticket")) {
                    Tickets.opened(r);
                }
            }
            copyParams(p, r, t);
            if (p.has("is_full")) {
                r.put("snapshot_type", p.integer("is_full", 0)); // a full snapshot is type 1
            }
            r.put("status", t.sync ? t.initialStatus : "pending");
            if (!sources.isEmpty()) {
                JSONObject src = find(sources.get(i));
                Type st = src == null ? null : typeOfRow(src);
                r.put("resource", new JSONObject().put("resource_id", sources.get(i))
                        .put("resource_type", st == null ? "" : st.name)
                        .put("resource_name", st == null ? "" : src.optString(st.name + "_name")));
                r.put("root_id", sources.get(i));
                if (src != null) {
                    // A snapshot's size is in MB, its volume's in GB.
                    r.put("size", t.name.equals("snapshot") && src.has("size") ? src.getInt("size") * 1024 : src.opt("size"));
                }
            }
            if (existing == null) {
                rows.get(t.name).add(0, r);
            }
            made.add(r);
        }
        return made;
    }

    /** The end of a job: final status, deletes, links; each change is pushed. */
    void finish(Type t, List<JSONObject> targets, List<JSONObject> others, Params p, String end) throws JSONException {
        for (JSONObject r : targets) {
            r.remove("transition_status");
            r.put("status_time", now());
            if (end.equals("-")) {
                rows.get(t.name).remove(r);
                // A finished delete is first an update to "deleted", which the app's handlers read; the delete event follows.
                pushRow("ResourceUpdate", t, new JSONObject(r.toString()).put("status", "deleted"));
                pushRow("ResourceDelete", t, r);
                continue;
            }
            if (end.equals("+")) {
                r.put("status", t.initialStatus);
            } else if (end.endsWith("link")) {
                for (JSONObject o : others) {
                    link(t, r, typeOfRow(o), o, end.equals("link"));
                    link(typeOfRow(o), o, t, r, end.equals("link"));
                    pushRow("ResourceUpdate", typeOfRow(o), o);
                }
            } else if (end.isEmpty()) {
                copyParams(p, r, t);
            } else {
                r.put("status", end);
            }
            pushRow("ResourceUpdate", t, r);
        }
    }

    /**
     * Records on r (type a) that it is linked to o (type b): a single ref ("refs") and/or a list entry
     * ("lists"; a list named "resources" holds resource_id/resource_name/resource_type entries).
     */
    void link(Type a, JSONObject r, Type b, JSONObject o, boolean on) throws JSONException {
        String id = o.optString(b.id);
        if (a.refs != null && a.refs.has(b.name)) {
            String f = a.refs.getString(b.name);
            String k = f.equals("resource") ? "resource" : b.name;
            if (on) {
                JSONObject ref = new JSONObject();
                for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                    String key = it.next();
                    if (key.startsWith(b.name + "_") && !(o.get(key) instanceof JSONObject || o.get(key) instanceof JSONArray)) {
                        ref.put(k + key.substring(b.name.length()), o.get(key));
                    }
                }
                r.put(f, ref.put("resource_type", b.name));
            } else {
                r.remove(f);
            }
        }
        if (a.lists != null && a.lists.has(b.name)) {
            String f = a.lists.getString(b.name);
            JSONArray old = r.optJSONArray(f), list = new JSONArray();
            for (int i = 0; old != null && i < old.length(); i++) {
                Object e = old.get(i);
                if (!id.equals(e instanceof JSONObject ? ((JSONObject) e).optString(b.id, ((JSONObject) e).optString("resource_id")) : e)) {
                    list.put(e);
                }
            }
            if (on) {
                list.put(f.endsWith("_ids") ? id : f.equals("resources") ? new JSONObject().put("resource_id", id)
                        .put("resource_name", o.optString(b.name + "_name")).put("resource_type", b.name)
                        : new JSONObject().put(b.id, id).put(b.name + "_name", o.optString(b.name + "_name")));
            }
            r.put(f, list);
        } else if (a.refs == null || !a.refs.has(b.name)) {
            return;
        }
        if (a.linkStatus != null && a.linkStatus.has(on ? "on" : "off")) {
            r.put("status", a.linkStatus.getString(on ? "on" : "off"));
        }
    }

    void pushRow(String type, Type t, JSONObject r) {
        Object owner = r.opt("owner");
        push.send(type, t.name, r, owner instanceof JSONObject ? ((JSONObject) owner).optString("user_id")
                : r.optString("owner"), r.optString("zone_id"));
    }
}
