/*
 * Keeps one shared client for the console's signed API, holding the session, credentials and user
 * profile, each persisted through HostConfig under keys prefixed with the root domain and loaded
 * lazily by its getter. callApi fills in owner, zone and limit, serves a reply from a ten-second
 * cache when one matches, and otherwise sends a signed GET. Replies are read on OkHttp's thread in
 * dispatchResponse and posted to the main looper. Login and two-factor calls post JSON bodies to
 * HostConfig URLs and hand replies to their own callback classes. The session key and access
 * credentials are stored AES-encrypted as Base64; other values are stored as plain text.
 */
package cn.obritia.qcconsole.SDK.QCCoreAPI;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import cn.obritia.qcconsole.SDK.AppConstants;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.StringCallback;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.SDK.config2.HostConfig;
import cn.obritia.qcconsole.SDK.socket.SocketManager;
import cn.obritia.qcconsole.cache.Constants;

import com.ta.utdid2.android.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    /**
     * Content type of the JSON bodies posted by the login and session calls; set in the static
     * block at the end of the class.
     */
    public static final MediaType JSON_MEDIA_TYPE;
    /**
     * Owner that callApi puts on requests when the user is admin; this class never persists it.
     */
    public String ownerId;
    /**
     * Holds the encrypted Base64 form as stored; getAccessKey decrypts it on each call.
     */
    String accessKey;
    /**
     * Encrypted form, like accessKey; getAccessSecret decrypts it.
     */
    String accessSecret;
    /**
     * Null means getCurrentZone reads the zone from storage on its next call.
     */
    private String currentZone;
    private String cooperationItem;
    /**
     * Replies keyed by the request's params map and matched by map equality; being a WeakHashMap,
     * an entry also disappears once nothing else references its params map.
     */
    private Map<Object, JSONObject> responseCache;
    private OkHttpClient okHttpClient;
    /**
     * Plain session key; storage holds only the encrypted form.
     */
    String sessionKey;
    /**
     * Boxed so that null can mean not yet read from storage; see isAdmin.
     */
    private Boolean isAdminFlag;
    String userId;
    private String userCurrency;
    private String userName;
    private String userEmail;
    private String gravatarEmail;
    private String userType;
    private String userPreference;
    private List<String> userZones;
    private static ApiClient instance;

    /**
     * Builds the HTTP client immediately, so HostConfig must be readable when getInstance first
     * runs.
     */
    protected ApiClient() {
        this.okHttpClient = null;
        this.responseCache = null;
        this.initHttpClient();
    }

    /**
     * Caches only successful, non-null replies, stamped with cache_time for getCachedResponse's
     * age check. Once the map holds more than 20 entries it is emptied completely: with 21
     * entries, the next call clears all of them before adding one. A reply that is not cached can
     * still trigger the clear.
     */
    void cacheResponse(Map params, JSONObject response, int ret) throws JSONException {
        if (this.responseCache == null) {
            this.responseCache = new WeakHashMap<>();
        }
        if (this.responseCache.size() > 20) {
            this.clearCache();
        }
        if (response != null && ret == ReturnCodes.SUCCESS) {
            // The timestamp is written into the reply object itself, so a reply handed back from
            // the cache carries this extra key.
            response.put("cache_time", new Date());
            this.responseCache.put(params, response);
        }
    }

    /**
     * Runs on OkHttp's callback thread and reads the whole body there, because network reads are
     * not allowed on Android's main thread, then posts ApiRequestTask with the text to the main
     * looper. Any exception, including one from a missing body, is reported through notifyError
     * instead.
     */
    void dispatchResponse(Response response, Map params, JsonCallback callback) {
        try {
            ResponseBody body = response.body();
            String responseText = body.string();
            body.close();
            new Handler(Looper.getMainLooper()).post(new ApiRequestTask(this, responseText, params, callback));
        } catch (Exception ignored) {
            this.notifyError(callback);
        }

    }

    /**
     * Creates the instance lazily; the second null check inside the class lock stops two threads
     * that both saw null from each building an instance.
     */
    public static ApiClient getInstance() {
        if (ApiClient.instance == null) {
            synchronized (ApiClient.class) {
                if (ApiClient.instance == null) {
                    ApiClient.instance = new ApiClient();
                }
            }
        }
        return ApiClient.instance;
    }

    /**
     * Returns an entry only if it was stored less than 10000 ms ago: a reply stored at t=0 is
     * served at 9999 ms but not at 10000 ms. Expired entries stay in the map until the next clear.
     */
    private JSONObject getCachedResponse(Map params) throws JSONException {
        if (this.responseCache == null) {
            return null;
        }
        JSONObject cachedResponse = this.responseCache.get(params);
        if (cachedResponse != null) {
            Date now = new Date();
            // The cast relies on cacheResponse having stored a Date object rather than text.
            Date cacheTime = (Date) cachedResponse.get("cache_time");
            if (now.getTime() - cacheTime.getTime() < 10000L) {
                return cachedResponse;
            }
        }
        return null;
    }

    /**
     * Posts to the main looper so error callbacks run on the UI thread, like successful replies.
     */
    void notifyError(JsonCallback callback) {
        new Handler(Looper.getMainLooper()).post(new ErrorNotifier(this, callback));
    }

    /**
     * Removes both the domain-prefixed key and the unprefixed key that readLocalValue falls back
     * to, so a cleared value cannot reappear from the older form.
     */
    private void removeLocalValue(String key) {
        HostConfig.removePref(key);
        HostConfig.removePref(HostConfig.getRootDomain() + key);
    }

    /**
     * Sets 6000 ms connect, read and write timeouts; any builder exception is rethrown unchecked.
     */
    private static OkHttpClient createHttpClient() {
        try {

            final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(6000, TimeUnit.MILLISECONDS)
                    .readTimeout(6000, TimeUnit.MILLISECONDS)
                    .writeTimeout(6000, TimeUnit.MILLISECONDS);
            return builder.build();
        } catch (Exception e) {

            throw new RuntimeException(e);
        }

    }

    /**
     * Takes the credentials from the singleton rather than from this object, and passes the API
     * URL ending in ? as the base for ApiSigner.
     */
    public String buildSignedUrl(final Map params) {
        return ApiSigner.buildSignedGetUrl(params,
                ApiClient.getInstance().getAccessKey(),
                ApiClient.getInstance().getAccessSecret(),
                ApiClient.getInstance().getSessionKey(),
                HostConfig.getApiUrl() + "?");
    }

    /**
     * Replaces the client, while calls already enqueued run on the old one. When the console host
     * equals console.example, ignoring case, the timeouts are 6000 minutes instead of 6000 ms.
     */
    public void initHttpClient() {
        if (!HostConfig.getConsoleHost().equalsIgnoreCase("console.example")) {
            this.okHttpClient = createHttpClient();
        } else {
            this.okHttpClient = new OkHttpClient.Builder().connectTimeout(6000, TimeUnit.MINUTES)
                    .readTimeout(6000, TimeUnit.MINUTES)
                    .writeTimeout(6000, TimeUnit.MINUTES)
                    .build();
        }
    }

    /**
     * Posts sk and the bundle id as JSON to the logout URL; SessionCallback forwards the reply
     * with null params. sk comes from the sessionKey field as it is, not through getSessionKey.
     */
    public void requestSessionInfo(final JsonCallback callback) {
        final Map params = new HashMap();
        params.put("sk", this.sessionKey);
        params.put("bundle_id", "cn.obritia.QCConsole");
        final JSONObject json = new JSONObject(params);
        final RequestBody body = RequestBody.create(cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient.JSON_MEDIA_TYPE, json.toString());
        final Request request = new Request.Builder()
                .url(HostConfig.getLogoutUrl())
                .post(body)
                .build();
        this.okHttpClient
                .newCall(request)
                .enqueue(new SessionCallback(this, callback));
    }

    /**
     * GETs the record-login URL with the platform label (fixed text plus content) and the device
     * model, both URL-encoded as UTF-8. sk comes from the sessionKey field as it is, and
     * String.format writes a null one as the text null. An encoding exception is only printed, and
     * the callback is then never called.
     */
    public void requestLoginInfo(final JsonCallback callback, String content) {
        try {
            String url = String.format("%s?sk=%s&bundle_id=%s&login_platform=%s&login_device=%s", HostConfig.getRecordLoginUrl(),
                    this.sessionKey, AppConstants.bundleId, URLEncoder.encode("Example Android Console" + content, "UTF-8")
                    , URLEncoder.encode(Build.MODEL, "UTF-8"));
            this.getRequest(url, null, callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps and stores the encrypted form, trimmed to drop the trailing line break in Base64
     * DEFAULT output; getAccessKey reverses this.
     */
    public void setAccessKey(String accessKey) {
        this.accessKey = this.encryptAes(accessKey).trim();
        this.saveLocalValue("accessKey", this.accessKey);
    }

    /**
     * Posts the sid token with kind notoken_2fa_login as JSON to the SMS-send URL;
     * PlainApiCallback reports the reply.
     */
    public void request2faLogin(final String token, final JsonCallback callback) {
        final Map params = new HashMap();
        params.put("bundle_id", AppConstants.bundleId);
        params.put("kind", "notoken_2fa_login");
        params.put("sid", token);
        params.put("session_type", "mobile");
        final JSONObject json = new JSONObject(params);
        final RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json.toString());
        Request request = new Request.Builder()
                .url(HostConfig.getSmsSendUrl())
                .post(body)
                .build();
        this.okHttpClient
                .newCall(request)
                .enqueue(new PlainApiCallback(this, callback));
    }

    /**
     * Plain GET with no signing and no cache lookup; the StringCallback receives the reply through
     * ApiCallback.
     */
    public void requestUrl(final String url, final StringCallback callback) {
        final Request request = new Request.Builder().url(url).build();
        this.okHttpClient
                .newCall(request)
                .enqueue(new ApiCallback(this, callback));
    }

    /**
     * Prefixes the key with the root domain so each host keeps its own values, e.g. key userId
     * under root domain d is stored as duserId.
     */
    public void saveLocalValue(String key, String value) {
        HostConfig.putPref(HostConfig.getRootDomain() + key, value);
    }

    /**
     * Posts the verify code and sid as JSON to the login-no-token URL; KeyLoginCallback handles
     * the reply.
     */
    public void verifyCode(String code, final String token, final JsonCallback callback) {
        final Map params = new HashMap();
        params.put("verify_code", code);
        params.put("sid", token);
        params.put("bundle_id", AppConstants.bundleId);
        params.put("session_type", "mobile");
        final JSONObject json = new JSONObject(params);
        final RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json.toString());
        Request request = new Request.Builder()
                .url(HostConfig.getLoginNoTokenUrl())
                .post(body)
                .build();
        this.okHttpClient
                .newCall(request)
                .enqueue(new KeyLoginCallback(this, callback));
    }

    /**
     * GETs url and leaves the reply to DownloadCallback with path and type; the caller gets no
     * callback.
     */
    public void requestAndStore(final String url, final String path, final String type) {
        final Request request = new Request.Builder().url(url).build();
        this.okHttpClient
                .newCall(request)
                .enqueue(new DownloadCallback(this, type, path));
    }

    /**
     * Sends params as a form body, turning each key and value into text by string concatenation,
     * so a null value is sent as the text null; JsonApiCallback handles the reply.
     */
    public void postForm(final String url, final Map params, final JsonCallback callback) {
        final FormBody.Builder formBuilder = new FormBody.Builder();
        for (final Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            formBuilder.add("" + entry.getKey(), "" + entry.getValue());
        }
        final FormBody formBody = formBuilder.build();
        final Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        this.okHttpClient
                .newCall(request)
                .enqueue(new JsonApiCallback(this, callback));
    }

    /**
     * Stores the zones joined with a trailing semicolon, e.g. [a, b] becomes a;b;, which
     * getUserZones splits back into two entries. A null list clears the field but leaves the
     * stored text, so getUserZones reloads it.
     */
    public void setUserZones(List<String> userZones) {
        this.userZones = userZones;
        if (userZones != null) {
            String string = "";
            for (String row : this.userZones) {
                string += row + ";";
            }
            this.saveLocalValue("userZones", string);
        }
    }

    /**
     * params must hold a String action, because it is compared without a null check, and must be
     * mutable, because owner, zone and limit are added to it in place.
     */
    public void callApi(Map params, JsonCallback callback) {
        String action = (String) params.get("action");
        // These account-level actions get neither owner nor zone filled in.
        if (action.equals("GetEstimatedConsumption") || action.equals("GetBalance") || action.equals("GetEstimatedConsumption") ||
                action.equals("AddMobileDevice") || action.equals("RemoveMobileDevice") || action.equals("DescribeUsers")) {
        } else {
            // Owner is filled in only when the caller gave neither owner nor sub_channel, and
            // never for DescribeSharedResourceGroups. An admin with ownerId set acts for that
            // owner; anyone else acts as getUserId.
            if (!params.containsKey("owner") && !params.containsKey("sub_channel") && !"DescribeSharedResourceGroups".equals(action)) {
                if (this.isAdmin() && this.ownerId != null) {
                    params.put("owner", this.ownerId);
                } else {
                    params.put("owner", this.getUserId());
                }
            }
            if (!params.containsKey("zone")) {
                params.put("zone", this.getCurrentZone());
            }
        }
        // DescribeTickets always loses zone, and for admins also loses owner, even one the caller
        // supplied.
        if (action.equals("DescribeTickets")) {
            if (this.isAdmin()) {
                params.remove("owner");
            }
            params.remove("zone");
        }
        // Checked after params are filled in; with no session key nothing is sent, and
        // ErrorCallbackTask reports the failure on the main thread.
        if (this.getSessionKey() == null) {
            new Handler(Looper.getMainLooper()).post(new ErrorCallbackTask(this, callback));
            return;
        }
        // Default page size of 30, stored as text like the other values.
        if (!params.containsKey("limit")) {
            params.put("limit", String.valueOf(30));
        }
        // Only names starting with Describe or Get count as reads; any other name, e.g.
        // AddMobileDevice, takes this branch.
        if (!action.startsWith("Describe") && !action.startsWith("Get")) {
            // An action that changes something leaves no cached reply from before it.
            this.clearCache();
        }
        try {
            // Lookup uses the filled-in params, so two calls match only if action, owner, zone,
            // limit and every other entry are equal. After a write the cache was just emptied, so
            // a write always goes to the network.
            JSONObject cachedResponse = this.getCachedResponse(params);
            if (cachedResponse != null) {
                if (callback != null) {
                    Log.d("callAPI", "use cahce");
                    new Handler(Looper.getMainLooper()).post(new SuccessCallbackTask(this, callback, cachedResponse));
                }
            } else {
                Log.d("callAPI", "no cahce");
                // params travel with the request through MapCallback to dispatchResponse.
                this.getRequest(this.buildSignedUrl(params), params, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                this.notifyError(callback);
            }
        }
    }

    /**
     * Stores the text true for admins and removes the key otherwise, which matches isAdmin
     * treating any non-empty stored value as admin.
     */
    public void setAdmin(boolean isAdmin) {
        this.isAdminFlag=isAdmin;
        if (isAdmin) {
            this.saveLocalValue("bAdmin", "" + isAdmin);
        } else {
            this.removeLocalValue("bAdmin");
        }
    }

    /**
     * POST counterpart of buildSignedUrl, with the credentials also taken from the singleton.
     */
    public Map getSignedParams(Map params) {
        return ApiSigner.buildSignedPostParams(params, ApiClient.getInstance().getAccessKey(),
                ApiClient.getInstance().getAccessSecret(),
                ApiClient.getInstance().getSessionKey());
    }

    /**
     * Checks the session with a GET to the check-sk URL; like requestLoginInfo, it reads the
     * sessionKey field directly.
     */
    public void requestUserInfo(final JsonCallback callback) {
        final String url = HostConfig.getCheckSkUrl() + "?sk=" + this.sessionKey + "&bundle_id=" + AppConstants.bundleId;
        this.getRequest(url, null, callback);
    }

    public void setAccessSecret(String accessSecret) {
        this.accessSecret = this.encryptAes(accessSecret).trim();
        this.saveLocalValue("accessSecret", this.accessSecret);
    }

    /**
     * Switches to a sub-user by replacing the in-memory session key and user id and storing them
     * under the SUB_ keys, which getSessionKey and getUserId read before the normal ones. The main
     * session stays in storage until clearSubUserSession removes the SUB_ keys.
     */
    public void setSubUserSession(String token, String user) {
        this.sessionKey = token;
        this.userId = user;
        Constants.ENABLED = false;
        this.saveLocalValue("SUB_USER_ID", user);
        this.saveLocalValue("SUB_SESSION_KEY", this.encryptAes(token));
    }

    /**
     * Posts the two-factor code and sid as JSON to the 2FA login URL; UserLoginCallback handles
     * the reply.
     */
    public void loginWithCode(String code, final String token, final JsonCallback callback) {
        final Map params = new HashMap();
        params.put("code", code);
        params.put("sid", token);
        params.put("bundle_id", AppConstants.bundleId);
        params.put("session_type", "mobile");
        final JSONObject json = new JSONObject(params);
        final RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json.toString());
        Request request = new Request.Builder()
                .url(HostConfig.getLogin2faUrl())
                .post(body)
                .build();
        this.okHttpClient
                .newCall(request)
                .enqueue(new UserLoginCallback(this, callback));
    }

    /**
     * Unsigned GET; params may be null and are handed to MapCallback only to travel with the
     * reply.
     */
    public void getRequest(String url, final Map params, final JsonCallback callback) {
        final Request request = new Request.Builder().url(url).build();
        this.okHttpClient
                .newCall(request)
                .enqueue(new MapCallback(this, callback, params));
    }

    public void clearCache() {
        if (this.responseCache != null) {
            this.responseCache.clear();
        }
    }

    /**
     * Acts only on a non-null zone that differs from the field as it is. Before any getCurrentZone
     * call the field is null, so a zone equal to the stored one still counts as a change and
     * reconnects.
     */
    public void setCurrentZone(String currentZone) {
        if (currentZone != null && !currentZone.equals(this.currentZone)) {
            this.currentZone = currentZone;
            this.saveLocalValue("currentZone", this.currentZone);
            //切换zone则重新连接channel
            SocketManager.getInstance().connectUserSocket();
        }
    }

    /**
     * Posts the username and password as JSON to the login URL after logging the login, API and
     * push URLs; LoginCallback handles the reply.
     */
    public void login(String username, String password, final JsonCallback callback) {
        final Map params = new HashMap();
        params.put("username", username);
        params.put("password", password);
        params.put("bundle_id", "cn.obritia.QCConsole");
        params.put("session_type", "mobile");
        final JSONObject json = new JSONObject(params);
        final RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json.toString());
        Request request = new Request.Builder()
                .url(HostConfig.getLoginUrl())
                .post(body)
                .build();
        Log.d("---login--", HostConfig.getLoginUrl());
        Log.d("---login--", HostConfig.getApiUrl());
        Log.d("---login--", HostConfig.getPushUrl());
        this.okHttpClient
                .newCall(request)
                .enqueue(new LoginCallback(this, callback));
    }

    /**
     * Removes the stored login values in both key forms and empties the matching fields and the
     * reply cache. Fields and keys not named here, such as isAdminFlag, userZones and the SUB_
     * keys, are left as they are.
     */
    public void clearAllSession() {
        this.removeLocalValue("userCurrency");
        this.removeLocalValue("userId");
        this.removeLocalValue("userName");
        this.removeLocalValue("currentZone");
        this.removeLocalValue("sessionKey");
        this.removeLocalValue("accessKey");
        this.removeLocalValue("accessSecret");
        this.removeLocalValue("bAdmin");
        this.clearCache();
        this.sessionKey = null;
        this.currentZone = null;
        this.accessSecret = null;
        this.accessKey = null;
        this.userName = null;
        this.userId = null;
        this.userCurrency = null;
    }

    /**
     * A null name is ignored, so neither the field nor storage changes.
     */
    public void setUserName(String userName) {
        if (userName != null) {
            this.userName = userName;
            this.saveLocalValue("userName", this.userName);
        }
    }

    /**
     * Loads the encrypted text from storage on first use, then decrypts and trims it on every
     * call; the field keeps only the encrypted form.
     */
    public String getAccessKey() {
        if (this.accessKey == null) {
            this.accessKey = this.readLocalValue("accessKey");
        }
        return this.decryptAes(this.accessKey).trim();
    }

    /**
     * A null email clears only the field, so the next getUserEmail reads the previously stored
     * address back; setUserType and setUserPreference behave the same.
     */
    public void setUserEmail(String userEmail) {
        if (userEmail != null) {
            this.saveLocalValue("userEmail", userEmail);
        }
        this.userEmail = userEmail;
    }

    public String getAccessSecret() {
        if (this.accessSecret == null) {
            this.accessSecret = this.readLocalValue("accessSecret");
        }
        return this.decryptAes(this.accessSecret).trim();
    }

    public void setUserType(String userType) {
        if (userType != null) {
            this.saveLocalValue("userType", userType);
        }
        this.userType = userType;
    }

    public String getCurrentZone() {
        if (this.currentZone == null) {
            this.currentZone = this.readLocalValue("currentZone");
        }
        return this.currentZone;
    }

    /**
     * Stored under userPerfernce, the key getUserPreference reads.
     */
    public void setUserPreference(String userPerfernces) {
        if (userPerfernces != null) {
            this.saveLocalValue("userPerfernce", userPerfernces);
        }
        this.userPreference = userPerfernces;
    }

    /**
     * Loads from the stored text once. When nothing is stored it returns a new empty list without
     * caching it, so later calls read storage again. split drops the trailing empty piece, so a;b;
     * gives [a, b].
     */
    public List<String> getUserZones() {
        if (this.userZones == null) {
            String userZones = this.readLocalValue("userZones");
            if (StringUtils.isEmpty(userZones)) {
                return new ArrayList();
            }
            String[] zones = userZones.split(";");
            this.userZones = new ArrayList<>();
            for (String row : zones) {
                this.userZones.add(row);
            }
        }
        return this.userZones;
    }

    /**
     * A null id is ignored.
     */
    public void setUserId(String userId) {
        if (userId != null) {
            this.userId = userId;
            this.saveLocalValue("userId", this.userId);
        }
    }

    public String getUserType() {
        if (this.userType == null) {
            this.userType = this.readLocalValue("userType");
        }
        return this.userType;
    }

    /**
     * Only the encrypted form is stored; a null key changes nothing.
     */
    public void setSessionKey(String sessionKey) {
        if (sessionKey != null) {
            this.sessionKey = sessionKey;
            this.saveLocalValue("sessionKey", this.encryptAes(this.sessionKey));
        }
    }

    public String getUserPreference() {
        if (this.userPreference == null) {
            this.userPreference = this.readLocalValue("userPerfernce");
        }
        return this.userPreference;
    }

    public void setUserCurrency(String userCurrency) {
        if (userCurrency != null) {
            this.userCurrency = userCurrency;
            this.saveLocalValue("userCurrency", this.userCurrency);
        }
    }

    public String getUserName() {
        if (this.userName == null) {
            this.userName = this.readLocalValue("userName");
        }
        return this.userName;
    }

    /**
     * Encrypts the UTF-8 bytes with AES, using the provider's default mode and padding for the
     * name AES and the first 32 characters of the literal as key bytes, and returns Base64 text.
     * Any exception is printed and gives null. decryptAes must use the same key and
     * transformation, or stored values can no longer be read.
     */
    public String encryptAes(String value) {
        try {
            String keyValue = "AES_KEY_PLACEHOLDER_0123456789ABCDEF".substring(0,32);
            SecretKeySpec key = new SecretKeySpec(keyValue.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            String bs;
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] reslut = cipher.doFinal(value.getBytes("UTF-8"));
            bs = Base64.encodeToString(reslut, Base64.DEFAULT);
            return bs;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getUserEmail() {
        if (this.userEmail == null) {
            this.userEmail = this.readLocalValue("userEmail");
        }
        return this.userEmail;
    }

    /**
     * Reverses encryptAes; null input, text that is not valid Base64, or a decryption error is
     * printed and gives null.
     */
    public String decryptAes(String str) {
        try {
            String keyValue = "AES_KEY_PLACEHOLDER_0123456789ABCDEF".substring(0,32);
            SecretKeySpec key = new SecretKeySpec(keyValue.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            String bs;
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] data = Base64.decode(str, Base64.DEFAULT);
            byte[] decryptData = cipher.doFinal(data);
            bs = new String(decryptData, "UTF-8");
            return bs;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Prefers the sub-user id to the normal one; if both are empty the field stays null and
     * storage is read again on the next call.
     */
    public String getUserId() {
        if (this.userId == null) {
            this.userId = this.readLocalValue("SUB_USER_ID");
            if (TextFormatUtil.isEmpty(this.userId)) {
                this.userId = this.readLocalValue("userId");
            }
        }

        return this.userId;
    }

    /**
     * An empty prefixed value also falls through to the unprefixed key, so userName under root
     * domain d reads duserName first, then userName.
     */
    public String readLocalValue(String key) {
        String value = HostConfig.getPref(HostConfig.getRootDomain() + key);
        //兼容无域名的数据
        if (TextFormatUtil.isEmpty(value)) {
            value = HostConfig.getPref(key);
        }
        return value;
    }

    /**
     * Prefers the sub-user key, decrypts it, and keeps the trimmed text only when it is non-empty.
     * If nothing is stored or decryption fails, the field stays null, storage is tried again on
     * the next call, and callApi does not send.
     */
    public String getSessionKey() {
        if (this.sessionKey == null) {
            String tempSessionKey = this.readLocalValue("SUB_SESSION_KEY");
            if (TextFormatUtil.isEmpty(tempSessionKey)) {
                tempSessionKey = this.readLocalValue("sessionKey");
            }
            if (!TextFormatUtil.isEmpty(tempSessionKey)) {
                tempSessionKey = this.decryptAes(tempSessionKey);
                if (!TextFormatUtil.isEmpty(tempSessionKey)) {
                    this.sessionKey = tempSessionKey.trim();
                }
            }
        }
        return this.sessionKey;
    }

    /**
     * Passes the value to storage even when it is null, unlike the setters that skip null.
     */
    public void setGravatarEmail(String email) {
        this.gravatarEmail = email;
        this.saveLocalValue("gravatarEmail", this.gravatarEmail);
    }

    public String getUserCurrency() {
        if (this.userCurrency == null) {
            this.userCurrency = this.readLocalValue("userCurrency");
        }
        return this.userCurrency;
    }

    /**
     * Keyed per user by prefixing the user id, and an empty value removes that user's key;
     * getUserId may load the id from storage here.
     */
    public void setCooperationItem(String cooperationItem) {
        this.cooperationItem = cooperationItem;
        if (TextFormatUtil.isEmpty(cooperationItem)) {
            this.removeLocalValue(this.getUserId() + "cooperationItem");
        } else {
            this.saveLocalValue(this.getUserId() + "cooperationItem", cooperationItem);
        }
    }

    /**
     * The first call reads bAdmin and caches the answer; any non-empty stored value counts as
     * admin.
     */
    public boolean isAdmin() {
        if (this.isAdminFlag==null) {
            String adminFlag = this.readLocalValue("bAdmin");
            this.isAdminFlag = !TextFormatUtil.isEmpty(adminFlag);
        }
        return this.isAdminFlag;
    }

    public String getGravatarEmail() {
        if (TextFormatUtil.isEmpty(this.gravatarEmail)) {
            this.gravatarEmail = this.readLocalValue("gravatarEmail");
        }
        return this.gravatarEmail;
    }

    /**
     * Re-reads storage while the field is null or empty, using the current user's key.
     */
    public String getCooperationItem() {
        if (TextFormatUtil.isEmpty(this.cooperationItem)) {
            this.cooperationItem = this.readLocalValue(this.getUserId() + "cooperationItem");
        }
        return this.cooperationItem;
    }

    /**
     * setCooperationItem runs first, while getUserId still returns the sub-user, so that the
     * sub-user's item key is the one removed. Nulling sessionKey and userId and removing the SUB_
     * keys then makes the getters fall back to the stored main session.
     */
    public void clearSubUserSession() {
        this.setCooperationItem("");
        this.sessionKey = null;
        this.userId = null;
        Constants.ENABLED = false;
        this.removeLocalValue("SUB_USER_ID");
        this.removeLocalValue("SUB_SESSION_KEY");
    }

    /**
     * Forgets the in-memory session only; stored values remain, so the getters load them again on
     * next use.
     */
    public void clearUserSession() {
        this.cooperationItem = null;
        this.sessionKey = null;
        this.currentZone = null;
        this.accessSecret = null;
        this.accessKey = null;
        this.userName = null;
        this.userId = null;
        this.userCurrency = null;
        BuzConfigHelper.clearCache();
    }

    /**
     * Returns the stored text as it is, still encrypted.
     */
    public String getSubSessionKey() {
        return this.readLocalValue("SUB_SESSION_KEY");
    }

    static {
        // Runs once at class load, before any getInstance call.
        JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        instance = null;
    }
}
