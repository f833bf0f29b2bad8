/*
 * STAND-IN: part of the plain stand-in for the console API server (tests and local tries only).
 * The snapshot rule that the generic store lacks: a new snapshot needs a name; a request without
 * one is refused as the server refuses it.
 */
package consolestub;

import org.json.JSONException;
import org.json.JSONObject;

class Snapshots {

    static JSONObject refuse(String action, Params p) throws JSONException {
        if (action.equals("CreateSnapshots") && (!p.has("snapshot_name") || p.get("snapshot_name").trim().isEmpty())) {
            return Store.error(1100, "missing parameter [snapshot_name]");
        }
        return null;
    }
}
