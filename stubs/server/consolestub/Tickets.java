/*
 * STAND-IN: part of the plain stand-in for the console API server (tests and local tries only).
 * The ticket rules that the generic store lacks: a new ticket needs a summary and a description,
 * and a reply needs content; a request without them is refused as the server refuses it. A
 * ticket's attachment_count follows the attachments linked to it, and a new ticket has the fields
 * of the seed's tickets.
 */
package consolestub;

import org.json.JSONException;
import org.json.JSONObject;

class Tickets {

    static JSONObject refuse(String action, Params p) throws JSONException {
        String[] needed = action.equals("CreateTicket") ? new String[]{"summary", "description"}
                : action.equals("AddTicketReply") ? new String[]{"content"} : new String[0];
        for (String k : needed) {
            if (!p.has(k) || p.get(k).trim().isEmpty()) {
                return Store.error(1100, "missing parameter [" + k + "]");
            }
        }
        return null;
    }

    /** A new ticket: not locked (empty), nothing unread, its opening as the latest reply. */
    static void opened(JSONObject t) throws JSONException {
        t.put("locked", "").put("unread", 0).put("last_reply_time", t.optString("create_time"))
                .put("last_reply_user_name", t.getJSONObject("owner").optString("user_name"));
    }

    static void count(Store store) throws JSONException {
        synchronized (store) {
            for (JSONObject t : store.rows.get("ticket")) {
                int n = 0;
                for (JSONObject a : store.rows.get("ticket_attachment")) {
                    n += t.optString("ticket_id").equals(a.optString("ticket_id")) ? 1 : 0;
                }
                t.put("attachment_count", n);
            }
        }
    }
}
