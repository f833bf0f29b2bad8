/*
 * STAND-IN: part of the plain stand-in for the console API server (tests and local tries only).
 * Logins and sessions: the accounts (user name, password, optional second-factor code) come from
 * the seed file; a login makes a session key, an access key and a signing secret, and every /i2/
 * request must carry that access key and session key and be signed with that secret the way the
 * app's ApiSigner signs.
 */
package consolestub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class Accounts {

    static final int LOGIN_FAILED = 1300, AUTH_FAILED = 1200, SESSION_LOST = 2000;

    final JSONArray accounts;
    final Map<String, Session> sessions = new HashMap<String, Session>();
    /** Pending second-factor logins by sid: the account and the SMS code sent, if any. */
    final Map<String, String[]> pending = new HashMap<String, String[]>();
    final SecureRandom random = new SecureRandom();

    Accounts(JSONObject seed) {
        accounts = seed.optJSONArray("accounts");
    }

    String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    JSONObject account(String key, String value) {
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            JSONObject a = accounts.optJSONObject(i);
            if (value != null && value.equals(a.optString(key))) {
                return a;
            }
        }
        return null;
    }

    synchronized JSONObject login(JSONObject body) throws JSONException {
        JSONObject a = account("username", body.optString("username"));
        if (a == null || !a.optString("password").equals(body.optString("password"))) {
            return Store.error(LOGIN_FAILED, "user name or password is wrong");
        }
        if (a.has("mfa_code")) {
            String sid = token(12);
            pending.put(sid, new String[]{a.optString("username"), null});
            return new JSONObject().put("ret_code", 0).put("enable_2fa", "1").put("sid", sid);
        }
        return open(a.getString("user_id"), null, null);
    }

    /** A new session; a sub-user session passes its parent's access key and secret. */
    synchronized JSONObject open(String userId, String accessKey, String secret) throws JSONException {
        Session s = new Session(token(16), userId, accessKey != null ? accessKey : "CK" + token(8).toUpperCase(),
                secret != null ? secret : token(20));
        sessions.put(s.sk, s);
        return new JSONObject().put("ret_code", 0).put("enable_2fa", "0").put("sk", s.sk)
                .put("console_key_id", s.accessKey).put("console_secret_key", s.secret)
                .put("user", new JSONObject().put("user_id", userId));
    }

    /** POST /mobile/login_2fa {code, sid} and /mobile/login_no_token {verify_code, sid}. */
    synchronized JSONObject secondFactor(JSONObject body, boolean sms) throws JSONException {
        String[] p = pending.get(body.optString("sid"));
        if (p == null) {
            return Store.error(LOGIN_FAILED, "login expired, please log in again");
        }
        JSONObject a = account("username", p[0]);
        String expected = sms ? p[1] : a.optString("mfa_code");
        if (expected == null || !expected.equals(body.optString(sms ? "verify_code" : "code"))) {
            return Store.error(LOGIN_FAILED, "verification code is wrong");
        }
        pending.remove(body.optString("sid"));
        return open(a.getString("user_id"), null, null);
    }

    /** POST /sms/send_no_token_code_mobile {sid}: the code goes to the server's log (there is no phone). */
    synchronized JSONObject sendSms(JSONObject body) throws JSONException {
        String[] p = pending.get(body.optString("sid"));
        if (p == null) {
            return Store.error(LOGIN_FAILED, "login expired, please log in again");
        }
        p[1] = String.format("%06d", random.nextInt(1000000));
        System.out.println("consolestub: SMS code for " + p[0] + " is " + p[1]);
        return new JSONObject().put("ret_code", 0).put("message", "code sent");
    }

    synchronized JSONObject logout(JSONObject body) throws JSONException {
        sessions.remove(body.optString("sk"));
        return new JSONObject().put("ret_code", 0);
    }

    synchronized JSONObject checkSk(String sk) throws JSONException {
        Session s = sk == null ? null : sessions.get(sk);
        if (s == null) {
            return Store.error(SESSION_LOST, "your session has expired, please log in again");
        }
        return new JSONObject().put("ret_code", 0).put("user", new JSONObject().put("user_id", s.userId));
    }

    synchronized JSONObject recordLogin(Params p) throws JSONException {
        Session s = sessions.get(p.get("sk"));
        if (s == null) {
            return Store.error(SESSION_LOST, "your session has expired, please log in again");
        }
        return new JSONObject().put("ret_code", 0);
    }

    /** CreateSubUserSession: only for a user whose root_user_id is the caller. */
    JSONObject subUserSession(Store store, Session caller, String userId, String action) throws JSONException {
        JSONObject user = userId == null ? null : store.find(userId);
        if (user == null || !caller.userId.equals(user.optString("root_user_id"))) {
            return Store.error(1400, "permission denied for user [" + userId + "]");
        }
        return open(userId, caller.accessKey, caller.secret).put("action", action + "Response");
    }

    /**
     * The session of a signed request, or null. params holds the decoded fields; rawQuery is the
     * query string as sent (GET) or null (form POST, whose canonical query is rebuilt here).
     */
    synchronized Session verify(String method, String rawQuery, Params params) {
        Session s = sessions.get(params.get("sk"));
        String signature = params.get("signature");
        if (s == null || !s.accessKey.equals(params.get("access_key_id")) || signature == null) {
            return null;
        }
        String query;
        if (rawQuery != null) {
            int at = rawQuery.lastIndexOf("&signature=");
            query = at < 0 ? "" : rawQuery.substring(0, at);
        } else {
            List<String> keys = new ArrayList<String>(params.map.keySet());
            keys.remove("signature");
            Collections.sort(keys);
            StringBuilder b = new StringBuilder();
            for (String k : keys) {
                b.append(b.length() > 0 ? "&" : "").append(encode(k)).append("=").append(encode(params.get(k)));
            }
            query = b.toString();
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(s.secret.getBytes("UTF-8"), "HmacSHA256"));
            String expected = Base64.getEncoder().encodeToString(
                    mac.doFinal((method + "\n/i2/\n" + query).getBytes("UTF-8")));
            return expected.equals(signature.trim()) ? s : null;
        } catch (Exception e) {
            return null;
        }
    }

    boolean known(String sk) {
        synchronized (this) {
            return sk != null && sessions.containsKey(sk);
        }
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
