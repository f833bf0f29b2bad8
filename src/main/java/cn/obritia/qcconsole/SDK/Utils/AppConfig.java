/*
 * Reads settings out of one JSON config object and uses them to map resource ids to types, types
 * to icon glyph strings, and resource names to download URLs and local folders. Every accessor
 * calls getConfigs again rather than holding it in a field, so a change to the edition preference
 * takes effect on the next call. Nested values are reached by chaining JsonHelper field reads,
 * starting from the config root. When BuzHelper reports the VPC network as enabled, the type and
 * icon lookups report the "router" type as "vpc".
 */
package cn.obritia.qcconsole.SDK.Utils;

import android.util.Log;

import cn.obritia.qcconsole.SDK.config2.HostConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig {
    /**
     * Returns "" when the id is empty, when it has no "-" or starts with one, when the config is
     * missing, or when the prefix has no id2type entry. The log branch also runs when the config
     * is null. Example: "ins-1a2b" gives the prefix "ins", which id2type might map to a type such
     * as "instance".
     */
    public static String getTypeFromId(String arrString) {
        if(TextFormatUtil.isEmpty(arrString)) {
            return "";
        }

        JSONObject configs = getConfigs();
        // The resource type is the id prefix before the first "-"
        if(null != configs && arrString.indexOf("-") > 0) {
            String buzId = arrString.substring(0,arrString.indexOf("-"));
            JSONObject id2types = JsonHelper.getJsonObjectField(configs, "id2type");
            if(null != id2types && id2types.has(buzId)) {
                String value = JsonHelper.getStringOrEmpty(id2types, buzId);
                // The match ignores case here, so a mapped value of "Router" also becomes "vpc".
                if(BuzHelper.isVpcNetworkEnabled() && "router".equalsIgnoreCase(value)){
                    value = "vpc";
                }
                return value;
            }
        }else {
            Log.d("getBuzId2Type---:",arrString);
        }

        return "";
    }

    public static JSONObject getSidebar() {
        return JsonHelper.getJsonObjectField(getConfigs(), "sidebar");
    }

    /**
     * Reads the entryGroup object from the config root, then the entryName object inside that
     * group.
     */
    public static JSONObject getConfigEntry(String entryName, String entryGroup) {
        return JsonHelper.getJsonObjectField(JsonHelper.getJsonObjectField(getConfigs(), entryGroup), entryName);
    }

    public static JSONArray getMenu() {
        return JsonHelper.getJsonArrayField(getSidebar(), "menu");
    }

    /**
     * Composes the two lookups: id to type, then type to glyph. An id that resolves to "" falls
     * through to the default glyph in getFontByType.
     */
    public static String getIconByBuzId(String arrString) {
        if(TextFormatUtil.isEmpty(arrString)) {
            return "\uf108";
        }

        String type = getTypeFromId(arrString);
        return getFontByType(type);
    }

    public static String getIdPattern() {
        return JsonHelper.getStringOrEmpty(getConfigs(), "id_pattern");
    }

    /**
     * Looks up the type exactly as given, with no router-to-vpc mapping; getFontForType is the
     * variant that applies that mapping.
     */
    public static String getFontByType(String arrString) {
        // "\uf108" is the default icon glyph
        if(TextFormatUtil.isEmpty(arrString)) {
            return "\uf108";
        }
        JSONObject configs = getConfigs();
        if(null != configs) {
            JSONObject type2Fonts = JsonHelper.getJsonObjectField(configs, "type2font");
            if(null != type2Fonts && type2Fonts.has(arrString)) {
                return JsonHelper.getStringOrEmpty(type2Fonts, arrString);
            }
        }

        return "\uf108";
    }

    public static JSONObject getAppJoinMenu() {
        return JsonHelper.getJsonObjectField(getConfigs(), "app_join_menu");
    }

    public static String getFontForType(String arrString) {
        if(TextFormatUtil.isEmpty(arrString)) {
            return "\uf108";
        }
        JSONObject configs = getConfigs();
        if(null != configs) {
            JSONObject type2Fonts = JsonHelper.getJsonObjectField(configs, "type2font");
            // The match is case-sensitive, so only the exact string "router" is remapped before
            // the type2font lookup.
            if(BuzHelper.isVpcNetworkEnabled() && "router".equals(arrString)){
                arrString = "vpc";
            }
            if(null != type2Fonts && type2Fonts.has(arrString)) {
                return JsonHelper.getStringOrEmpty(type2Fonts, arrString);
            }
        }

        return "\uf108";
    }

    public static JSONObject getApkUpdate() {
        return JsonHelper.getJsonObjectField(getConfigs(), "apk_update");
    }

    public static String getTypeConfig(String type) {
        return JsonHelper.getStringOrEmpty(JsonHelper.getJsonObjectField(getConfigs(), "type2cfg"), type);
    }

    /**
     * When the edition preference is empty, the built-in "global_conf.json" is used, so getConfigs
     * always asks for a named file.
     */
    public static String getConfFileName() {
        String conf = HostConfig.getPref("conf_edition_key");

        if (TextFormatUtil.isEmpty(conf)) {
            return "global_conf.json";
        }

        return conf;
    }
    public static String getViewConfig(String viewKey) {
        return JsonHelper.getStringOrEmpty(JsonHelper.getJsonObjectField(getConfigs(), "view2cfg"), viewKey);
    }

    public static String getFont() {
        return JsonHelper.getStringOrEmpty(getConfigs(), "font");
    }

    /**
     * Picks the URL prefix from the name, and the order of the checks matters. Names starting with
     * "string", "view" or "font" are tested first. After that, a name containing ".bundle" past
     * its first character uses the bundle prefix, and any other name uses the conf prefix.
     * Example: "view_home.json" becomes the view_download_prefix value followed by
     * "view_home.json".
     */
    public static String getDownloadUrl(String resName) {
        JSONObject config = getConfigs();
        if(TextFormatUtil.isEmpty(resName)) {
            return "";
        }
        if(0 == resName.indexOf("string")) {
            return JsonHelper.getStringOrEmpty(config, "local_download_prefix") + resName;
        }else if(0 == resName.indexOf("view")) {
            return JsonHelper.getStringOrEmpty(config, "view_download_prefix") + resName;
        } else if(0 == resName.indexOf("font")) {
            return JsonHelper.getStringOrEmpty(config, "font_download_prefix") + resName;
        } else if(resName.indexOf(".bundle") > 0) {
            return JsonHelper.getStringOrEmpty(config, "rn_download_prefix") + resName;
        } else {
            return JsonHelper.getStringOrEmpty(config, "conf_download_prefix") + resName;
        }
    }

    /**
     * Falls back to the "zh" entry when the requested key is missing or empty, so the result is ""
     * only if both are empty.
     */
    public static String getLocalizedString(String subTranslate) {
        JSONObject translate = JsonHelper.getJsonObjectField(getConfigs(), "localizable");
        String ret = JsonHelper.getStringOrEmpty(translate, subTranslate);
        if(TextFormatUtil.isEmpty(ret)){
            ret = JsonHelper.getStringOrEmpty(translate, "zh");
        }
        return ret;
    }

    public static JSONObject getConfigs() {
        String fileName = getConfFileName();
        return BuzConfigHelper.getMeterConfig("configs", fileName);
    }

    /**
     * Uses the same start-of-name tests as getDownloadUrl, but ".bundle" names have no folder of
     * their own and land in "configs".
     */
    public static String getResourceFolder(String resName) {
        if(TextFormatUtil.isEmpty(resName)) {
            return "";
        }
        if(0 == resName.indexOf("string")) {
            return "strings";
        }else if(0 == resName.indexOf("view")) {
            return "views";
        }else if(0 == resName.indexOf("font")) {
            return "font";
        }
        return "configs";
    }

    /**
     * Only the exact flag "search_monitor" selects the monitor list. Any other flag, null
     * included, selects "search_resource".
     */
    public static JSONArray getSearchResources(String flag) {
        JSONArray searchResources;
        if ("search_monitor".equals(flag)) {
            searchResources = JsonHelper.getJsonArrayField(getConfigs(), "search_monitor_resource");
        } else {
            searchResources = JsonHelper.getJsonArrayField(getConfigs(), "search_resource");
        }
        return searchResources;
    }
}
