/*
 * Keeps the console host list and per-host API and push URL overrides in the app's private
 * "QCPref" preferences, and builds the console, mobile, API and push URLs from them. The console
 * host list is a comma-separated string whose last entry is the current host. The API and push
 * lists hold comma-separated "consoleHost~url" pairs. URL getters find the current host through
 * getHostList and getConsoleHost. The mobile, API and push bases are cached on the singleton until
 * addHost or removeHost clears them, so a host change has to go through those methods for the
 * cached URLs to follow.
 */
package cn.obritia.qcconsole.SDK.config2;

import android.content.Context;
import android.content.SharedPreferences;

import cn.obritia.qcconsole.InitApplication;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Domain to PushUrl / ApiUrl mapping logic
 * Construct SignupUrl / SmsSendUrl / Login2faUrl on the fly
 */
public class HostConfig {

    private String mobileBase;

    /**
     * Cached API base from getApiUrl; null makes the next call look up the override again or
     * rebuild the default.
     */
    private String apiBase;

    /**
     * Cached push base from getPushUrl, reset to null the same way as the other two bases.
     */
    private String pushBase;

    private static HostConfig instance;

    /**
     * CONSOLE_HOSTS holds the host list, while API_HOSTS and PUSH_HOSTS hold the "host~url"
     * override pairs. These keys are public and not final, so reassigning one changes which stored
     * entry every method here reads.
     */
    public static String CONSOLE_HOSTS_KEY = "CONSOLE_HOSTS", API_HOSTS_KEY = "API_HOSTS", PUSH_HOSTS_KEY = "PUSH_HOSTS";

    /**
     * Lazily creates the one instance that holds the cached URL bases; every static getter below
     * reads and writes that instance's fields.
     */
    public static HostConfig getInstance() {
        if (instance == null) {
            synchronized (HostConfig.class) {
                if (instance == null) {
                    instance = new HostConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Strip scheme from host/domain name
     *
     * @param host
     * @return
     */
    public static String stripScheme(String host) {
        if (TextFormatUtil.isEmpty(host)) {
            return "";
        }

        if (host.startsWith("http://")) {
            host = host.substring("http://".length());
        }

        if (host.startsWith("https://")) {
            host = host.substring("https://".length());
        }

        return host;
    }

    /**
     * Get Value given host domain and it's related property list (e.g. API_HOSTS)
     *
     * @param host     Host domain name without any scheme prefix
     * @param propList Property list, e.g. API_HOSTS
     * @return
     */
    public static String findHostEntry(String host, String propList) {
        String prop = getPref(propList);
        // Pair keys are stored without a scheme (addMapping strips it), so the host is stripped
        // too before comparing.
        host = stripScheme(host);
        if (!TextFormatUtil.isEmpty(host) && !TextFormatUtil.isEmpty(prop)) {
            String[] segs = prop.split(",");
            for (int i = 0; i < segs.length; i++) {
                String[] part = segs[i].split("~");
                if (part[0].equalsIgnoreCase(host)) {
                    return part[1];
                }
            }
        }

        return "";
    }

    /**
     * Passing null to any of push or api host will retain the last entry for that host(key)
     *
     * @param loginHost login host
     * @param apiHost   api host
     * @param pushHost  push host
     */
    public static void addHost(String loginHost, String apiHost, String pushHost) {
        // An empty login host makes the whole call a no-op, so the api and push mappings are not
        // stored either.
        if (!TextFormatUtil.isEmpty(loginHost)) {
            // Clears the cached bases so the next URL getter rebuilds them from the new current
            // host.
            HostConfig.getInstance().mobileBase = null;
            HostConfig.getInstance().apiBase = null;
            HostConfig.getInstance().pushBase = null;

            String prop = getPref(HostConfig.CONSOLE_HOSTS_KEY);
            if (prop == null) {
                putPref(HostConfig.CONSOLE_HOSTS_KEY, loginHost);
            } else {
                // Drops any existing copy of loginHost, ignoring case, then appends it last so it
                // becomes the current host. E.g. "a.com,b.com" plus "A.com" becomes "b.com,A.com".
                String[] segs = prop.split(",");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < segs.length; i++) {
                    if (!segs[i].equalsIgnoreCase(loginHost)) {
                        sb.append(segs[i] + ",");
                    }
                }
                sb.append(loginHost);
                putPref(HostConfig.CONSOLE_HOSTS_KEY, sb.toString());
            }

            addMapping(apiHost, loginHost, API_HOSTS_KEY);
            addMapping(pushHost, loginHost, PUSH_HOSTS_KEY);
        }
    }

    public static void putPref(String key, String value) {
        // Writes synchronously with commit. An empty key or value is skipped without notice, so an
        // empty string is never stored through here.
        if (!TextFormatUtil.isEmpty(key) && !TextFormatUtil.isEmpty(value)) {
            SharedPreferences sp = InitApplication.getInstance()
                    .getSharedPreferences("QCPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    public static void removePref(String key) {
        SharedPreferences sp = InitApplication.getInstance()
                .getSharedPreferences("QCPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    public static String getPref(String key) {
        SharedPreferences sp = InitApplication.getInstance()
                .getSharedPreferences("QCPref", Context.MODE_PRIVATE);
        // Null means the key was never written, which getHostList and addHost treat as no list
        // yet.
        return sp.getString(key, null);
    }

    public static String getConsoleHost() {
        List<String> hosts = getHostList();
        // The last entry is the current host, the one addHost appended most recently.
        String host = hosts.get(hosts.size() - 1);
        host = stripScheme(host);
        // migrate the www and bare domain hosts to the console host
        if (host.equalsIgnoreCase("www.vendor.example") || host.equalsIgnoreCase("vendor.example")) {
            // The new host is returned from this call on, so values cached from it use the new host.
            removeHost(host);
            // Appending the replacement after removeHost makes it the last entry, so later calls
            // take the plain path.
            addHost("console.vendor.example", null, null);
            host = "console.vendor.example";
        }
        return host;
    }

    public static void removeHost(String host) {
        if (!TextFormatUtil.isEmpty(host)) {
            String prop = getPref(HostConfig.CONSOLE_HOSTS_KEY);
            if (prop != null) {
                // Rebuilds the list without the host, ignoring case, and leaves a trailing comma.
                // String.split drops trailing empty strings, so "a.com,b.com" minus "b.com" is
                // stored as "a.com," and read back as ["a.com"]. The API and push pairs for that
                // host are not touched.
                String[] segs = prop.split(",");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < segs.length; i++) {
                    if (!segs[i].equalsIgnoreCase(host)) {
                        sb.append(segs[i] + ",");
                    }
                }
                putPref(HostConfig.CONSOLE_HOSTS_KEY, sb.toString());

                // The caches are cleared only when a stored list existed.
                HostConfig.getInstance().mobileBase = null;
                HostConfig.getInstance().apiBase = null;
                HostConfig.getInstance().pushBase = null;
            }
        }
    }

    /**
     * Add host mapping given host (could be console OR api OR push host)
     *
     * @param host   Value (API / Push service url)
     * @param newKey Host domain name without any scheme prefix
     */
    private static void addMapping(String host, String newKey, String propName) {
        if (!TextFormatUtil.isEmpty(host)) {
            newKey = stripScheme(newKey);
            String prop = getPref(propName);
            if (prop == null) {
                putPref(propName, newKey + "~" + host);
            } else {
                // Removes any pair whose key matches newKey, ignoring case, then appends the new
                // pair last. Each kept pair brings its own trailing comma, so "a~u1,b~u2" with key
                // "a" and url "u3" becomes "b~u2,a~u3".
                String[] segs = prop.split(",");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < segs.length; i++) {
                    if (!segs[i].split("~")[0].equalsIgnoreCase(newKey)) {
                        sb.append(segs[i] + ",");
                    }
                }
                if (sb.length() > 0) {
                    sb.append(newKey + "~" + host);
                } else {
                    // With no pairs left, the result starts with a comma, as in ",a~u3". The
                    // leading empty segment splits to an empty key that no non-empty host matches.
                    sb.append("," + newKey + "~" + host);
                }
                putPref(propName, sb.toString());
            }
        }
    }

    public static void removeMapping(String host, String oldKey, String propName) {
        // The host argument only gates the call; pairs are removed by oldKey alone, after its
        // scheme is stripped.
        if (!TextFormatUtil.isEmpty(host)) {
            oldKey = stripScheme(oldKey);
            String prop = getPref(propName);
            if (!TextFormatUtil.isEmpty(prop)) {
                String[] segs = prop.split(",");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < segs.length; i++) {
                    String[] part = segs[i].split("~");
                    if (!part[0].equalsIgnoreCase(oldKey)) {
                        sb.append(segs[i] + ",");
                    }
                }
                if (sb.length() > 0) {
                    // Drops the trailing comma left by the loop, so "a~u1,b~u2" minus "a" is
                    // stored as "b~u2".
                    sb.setLength(sb.length() - 1);
                }
                putPref(propName, sb.toString());
            }
        }
    }

    /**
     * Return root domain given console host domain
     *
     * @return
     */
    public static String getRootDomain() {
        String consoleHost = getConsoleHost();
        // Drops everything up to and including the first dot, so "a.b.c" gives "b.c"; a host with
        // no dot is returned whole.
        return consoleHost.indexOf(".") != -1 ? consoleHost.substring(consoleHost.indexOf(".") + 1) : consoleHost;
    }

    public static String getScheme() {
        List<String> hosts = getHostList();
        String url = hosts.get(hosts.size() - 1);
        String scheme = url.startsWith("http://") ? "http" : "https";
        return scheme;
    }

    public static String getSignupUrl() {
        return String.format("%s://%s/signup/", getScheme(), getConsoleHost());
    }

    public static String getPasswordResetUrl() {
        return String.format("%s://%s/password/reset", getScheme(), getConsoleHost());
    }

    public static String getMobileConfUrl() {
        return String.format("%s://%s/static/dist/conf/mobile.conf.json", getScheme(), getConsoleHost());
    }

    public static String getSmsSendUrl() {
        return getScheme() + "://" + getConsoleHost() + "/sms/send_no_token_code_mobile";
    }

    public static String getLogin2faUrl() {
        if (HostConfig.getInstance().mobileBase == null) {
            HostConfig.getInstance().mobileBase = getScheme() + "://" + getConsoleHost() + "/mobile";
        }
        return HostConfig.getInstance().mobileBase + "/login_2fa";
    }

    public static String getLoginNoTokenUrl() {
        if (HostConfig.getInstance().mobileBase == null) {
            HostConfig.getInstance().mobileBase = getScheme() + "://" + getConsoleHost() + "/mobile";
        }
        return HostConfig.getInstance().mobileBase + "/login_no_token";
    }

    public static String getLoginUrl() {
        if (HostConfig.getInstance().mobileBase == null) {
            HostConfig.getInstance().mobileBase = getScheme() + "://" + getConsoleHost() + "/mobile";
        }
        return HostConfig.getInstance().mobileBase + "/login";
    }

    public static String getLogoutUrl() {
        if (HostConfig.getInstance().mobileBase == null) {
            HostConfig.getInstance().mobileBase = getScheme() + "://" + getConsoleHost() + "/mobile";
        }
        return HostConfig.getInstance().mobileBase + "/logout";
    }

    public static String getCheckSkUrl() {
        if (HostConfig.getInstance().mobileBase == null) {
            HostConfig.getInstance().mobileBase = getScheme() + "://" + getConsoleHost() + "/mobile";
        }
        return HostConfig.getInstance().mobileBase + "/checksk";
    }

    public static String getRecordLoginUrl() {
        if (HostConfig.getInstance().mobileBase == null) {
            HostConfig.getInstance().mobileBase = getScheme() + "://" + getConsoleHost() + "/mobile";
        }
        return HostConfig.getInstance().mobileBase + "/record_login";
    }

    public static String getPushUrl() {
        if (HostConfig.getInstance().pushBase == null) {
            String custom = HostConfig.findHostEntry(HostConfig.getConsoleHost(), HostConfig.PUSH_HOSTS_KEY);
            if (!TextFormatUtil.isEmpty(custom)) {
                HostConfig.getInstance().pushBase = custom;
            } else {
                HostConfig.getInstance().pushBase = getScheme() + "://push." + getRootDomain() + ":8000";
            }
        }
        return HostConfig.getInstance().pushBase;
    }

    public static String getApiUrl() {
        if (HostConfig.getInstance().apiBase == null) {
            String custom = HostConfig.findHostEntry(HostConfig.getConsoleHost(), HostConfig.API_HOSTS_KEY);
            if (!TextFormatUtil.isEmpty(custom)) {
                HostConfig.getInstance().apiBase = custom;
            } else {
                HostConfig.getInstance().apiBase = getScheme() + "://api." + getRootDomain() + "/i2/";
            }
        }
        return HostConfig.getInstance().apiBase;
    }

    /**
     * Get list of hosts added through {@link #addHost(String, String, String)}
     *
     * @return
     */
    public static List<String> getHostList() {
        String prop = getPref(HostConfig.CONSOLE_HOSTS_KEY);
        // With no stored list, the default console host is saved and returned, so the list is
        // seeded on first use.
        if (prop == null) {
            addHost("console.vendor.example", null, null);
            return Arrays.asList("console.vendor.example");
        }
        // Entries keep whatever scheme they were added with; getConsoleHost strips it while
        // getScheme reads it.
        String[] segs = prop.split(",");
        return Arrays.asList(segs);
    }
}
