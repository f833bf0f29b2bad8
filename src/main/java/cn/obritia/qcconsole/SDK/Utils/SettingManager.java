/*
 * Holds app settings behind a lazily created singleton: two lock codes persisted through
 * HostConfig preferences, a string cache backed by the API client's local store, and the bound id.
 * Lock-code getters read preferences only while the in-memory field is null, so setters and
 * clearLocks update both the field and the preference. The primary code is stored AES-encrypted,
 * and the secondary code is stored as plain text.
 */
package cn.obritia.qcconsole.SDK.Utils;

import cn.obritia.qcconsole.Module.Setting.gusturelock.LockHomeActivity;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.config2.HostConfig;

import java.util.Map;
import java.util.WeakHashMap;

public class SettingManager {

    private String primaryLockCode;
    private String secondaryLockCode;
    private String currentId;
    private Map<String, String> cache;
    private static SettingManager instance = null;


    /**
     * The lock is taken only while no instance exists, and the second check stops two threads that
     * both saw null from each building an instance.
     */
    public static SettingManager getInstance() {
        if (instance == null) {
            synchronized (SettingManager.class) {
                if (instance == null) {
                    instance = new SettingManager();
                }
            }
        }
        return instance;
    }

    public void setSecondaryLockCode(String secondaryLockCode) {
        this.secondaryLockCode = secondaryLockCode;
        HostConfig.putPref(LockHomeActivity.LOCK_KEY_SWITCH, secondaryLockCode);
    }

    /**
     * Writes through to persistent local storage first, then to the in-memory map so that later
     * getCache calls skip the storage read.
     */
    public void putCache(String key, String value){
        ApiClient.getInstance().saveLocalValue(key, value);
        if(cache == null){
            // A WeakHashMap may drop an entry once its key is no longer referenced elsewhere;
            // getCache then falls back to readLocalValue.
            cache = new WeakHashMap<>();
        }
        cache.put(key, value);
    }

    public void clearLocks(){
        HostConfig.removePref(LockHomeActivity.LOCK_KEY);
        HostConfig.removePref(LockHomeActivity.LOCK_KEY_SWITCH);
        primaryLockCode = null;
        secondaryLockCode = null;
    }

    /**
     * Setting a primary code also switches the lock on by storing SWITCH_OPEN as the secondary
     * value.
     */
    public void setPrimaryLockCode(String primaryLockCode) {
        this.primaryLockCode = primaryLockCode;
        String encrypt = ApiClient.getInstance().encryptAes(primaryLockCode);
        HostConfig.putPref(LockHomeActivity.LOCK_KEY, encrypt.trim());
        setSecondaryLockCode(LockHomeActivity.SWITCH_OPEN);
    }

    public String getPrimaryLockCode() {
        if (primaryLockCode == null) {
            String code = HostConfig.getPref(LockHomeActivity.LOCK_KEY);
            if (code != null) {
                primaryLockCode = ApiClient.getInstance().decryptAes(code).trim();
            }
        }
        return primaryLockCode;
    }

    public void bindCurrentId(String id){
        // Nothing happens unless both the id and the signed-in user id are non-null; currentId is
        // set right after the request is sent, without waiting for its result.
        if(id != null && ApiClient.getInstance().getUserId() != null){
            DeviceBindParams context = new DeviceBindParams(this, id);
            ApiClient.getInstance().callApi(context, new SettingListener(this));
            currentId = id;
        }

    }

    public String getSecondaryLockCode() {
        if (secondaryLockCode == null) {
            String code = HostConfig.getPref(LockHomeActivity.LOCK_KEY_SWITCH);
            if (code != null) {
                secondaryLockCode = code.trim();
            }
        }
        return secondaryLockCode;
    }

    public String getCache(String key){
        String value;
        // Null values read from storage are not cached, so a missing key is read from storage
        // again on every call.
        if(cache != null && cache.containsKey(key)){
            value = cache.get(key);
        }else{
            if(cache == null){
                cache = new WeakHashMap<>();
            }
            value = ApiClient.getInstance().readLocalValue(key);
            if(value != null){
                cache.put(key, value);
            }
        }

        return value;
    }

    public boolean hasSubUser(){
        return !TextFormatUtil.isEmpty(ApiClient.getInstance().readLocalValue("SUB_USER_ID"));
    }

    public boolean isCacheTrue(String key){
        String value = getCache(key);
        // An absent or empty value counts as true, so only a stored value other than "true" makes
        // this false; isEmpty also treats whitespace and the text "null" as empty.
        return TextFormatUtil.isEmpty(value) || "true".equals(value);
    }

    /**
     * Each built-in getter decrypts its stored text on every call; no result is kept.
     */
    public String getPrimaryBuiltInValue() {
        return ApiClient.getInstance().decryptAes("90o8ki/YZrAWY5qMEIRVvcJp/IJg+yb/DTKGjRtyZHEiSaV2S4yh8tK9SQBxgRMo");
    }

    public String getSecondaryBuiltInValue() {
        return ApiClient.getInstance().decryptAes("2VulNj2T8jO97c7FGS9kygEY2dTrGubUT745PDO0/vg=");
    }

    public String getShortBuiltInValue() {
        return ApiClient.getInstance().decryptAes("ee8GOmRbW1gLwZXiEwxw8w==");
    }

    public String getAlternateBuiltInValue() {
        return ApiClient.getInstance().decryptAes("g+/hRkERHG0HHho86rYNUjxQWAQjuIrNqOcAwe0FJJ8iSaV2S4yh8tK9SQBxgRMo");
    }

    public String getWxAppId() {
        return getSecondaryBuiltInValue();
    }

    public String getSignSecret() {
        return getPrimaryBuiltInValue();
    }

    public String getCurrentId() {
        return currentId;
    }
}
