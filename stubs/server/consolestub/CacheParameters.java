/*
 * STAND-IN: part of the plain stand-in for the console API server (tests and local tries only).
 * UpdateCacheParameters, which the generic store cannot map: it names a parameter group and a list
 * of parameters.N.cache_parameter_name / .cache_parameter_value, and sets each value in the group.
 */
package consolestub;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

class CacheParameters {

    static JSONObject update(Store store, String action, Params p) throws JSONException {
        if (!action.equals("UpdateCacheParameters")) {
            return null;
        }
        String group = p.get("cache_parameter_group");
        if (store.find(group == null ? "" : group) == null) {
            return Store.error(2100, "resource [" + group + "] not found");
        }
        for (Map<String, String> m : p.maps("parameters")) {
            for (JSONObject r : store.rows.get("cache_parameter")) {
                if (group.equals(r.optString("cache_parameter_group_id"))
                        && r.optString("cache_parameter_name").equals(m.get("cache_parameter_name"))) {
                    r.put("cache_parameter_value", m.get("cache_parameter_value"));
                }
            }
        }
        return Store.reply(action);
    }
}
