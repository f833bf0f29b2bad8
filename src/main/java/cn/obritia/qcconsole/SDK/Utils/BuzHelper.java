/*
 * Shared helpers for the console's resource screens. createFragment and isKnownModule cover the
 * same nine relation keys. localizeValue and the zone-keyed caches turn raw field values into
 * display text. The describe and lease methods build action parameter maps and hand them to the
 * ApiClient singleton with the caller's JsonCallback. The VPC helpers read a per-zone preference
 * and report it either as a boolean or as a three-valued string. The caches are static and
 * qualified by zone through cacheKey, so a value stored under one zone is not found once the
 * current zone changes.
 */
package cn.obritia.qcconsole.SDK.Utils;

import android.content.Context;

import cn.obritia.qcconsole.Module.Alarm.ResourceAlarmFragment;
import cn.obritia.qcconsole.Module.Common.BaseSupport4Fragment;
import cn.obritia.qcconsole.Module.Common.style.ViewStyle;
import cn.obritia.qcconsole.Module.Common.widget.activity.BuzRelationDetailActivity;
import cn.obritia.qcconsole.Module.Common.widget.fragment.BuzDefaultMonitorTabFragment;
import cn.obritia.qcconsole.Module.Common.widget.fragment.CommandExecuteFragment;
import cn.obritia.qcconsole.Module.Common.widget.fragment.ResourceParameterFragment;
import cn.obritia.qcconsole.Module.ComputeNetwork.Router.RouterPortRulesListFragment;
import cn.obritia.qcconsole.Module.ComputeNetwork.Router.VpcVxnetsFragment;
import cn.obritia.qcconsole.Module.ComputeNetwork.Vxnet.VxentResourceFragment;
import cn.obritia.qcconsole.Module.Security.Firewall.FirewallRulesTabFragment;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.config2.HostConfig;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 业务数据助手
 *
 */
public class BuzHelper {

    /**
     * These relation keys are shared by createFragment and isKnownModule. The "rules" key is
     * declared further down as buz_relation_rules.
     */
    public static final String buz_relation_property = "property";
    public static final String buz_relation_parameter = "parameter";
    public static final String buz_relation_alarm = "alarm";
    public static final String buz_relation_monitor = "monitor";
    public static final String buz_relation_resource = "resource";
    public static final String buz_relation_vpcvxnet = "vpcvxnet";
    public static final String buz_relation_detection = "detection";
    public static final String buz_relation_sidemenu = "sidemenu";

    /**
     * Both caches stay null until the first cacheLocalizedValue call and then always receive
     * identical entries. Only localizedValueCache is read in this class.
     */
    public static  Map<String,String> localizedValueCache = null;
    public static  Map<String,String> key_relationCache = null;

    /**
     * @param type     种类KEY
     * @param activity 来源页的Activity
     */
    public static BaseSupport4Fragment createFragment(String type, Context activity) {
        BaseSupport4Fragment fragment = null;
        // Each known key gets its own fragment type. Any other value, including null, falls
        // through to a plain BaseSupport4Fragment, so the method never returns null.
        if (buz_relation_property.equals(type)) {
            fragment = new BuzRelationDetailActivity.BuzRelationDetailInfoFragment();
        } else if (buz_relation_alarm.equals(type)) {
            fragment = new ResourceAlarmFragment();
        } else if (buz_relation_monitor.equals(type)) {
            fragment = new BuzDefaultMonitorTabFragment();
        } else if ("rules".equals(type)) {
            fragment = new FirewallRulesTabFragment();
        } else if (buz_relation_resource.equals(type)) {
            fragment = new VxentResourceFragment();
        } else if (buz_relation_vpcvxnet.equals(type)) {
            fragment = new VpcVxnetsFragment();
        } else if (buz_relation_detection.equals(type)) {
            fragment = new CommandExecuteFragment();
        } else if (buz_relation_parameter.equals(type)) {
            fragment = new ResourceParameterFragment();
        } else if (buz_relation_sidemenu.equals(type)) {
            fragment = new RouterPortRulesListFragment();
        } else {
            fragment = new BaseSupport4Fragment();
        }
        return fragment;
    }

    public static boolean isKnownModule(String name) {

        // Returns true for exactly the nine keys that createFragment handles specially. A false
        // result means createFragment would return the base fragment.
        return buz_relation_property.equals(name) || buz_relation_alarm.equals(name) || buz_relation_monitor.equals(name)
                || buz_relation_rules.equals(name) || buz_relation_resource.equals(name) || buz_relation_vpcvxnet.equals(name)
                || buz_relation_detection.equals(name) || buz_relation_parameter.equals(name) || buz_relation_sidemenu.equals(name);
    }

    public static ViewStyle createAlertDialog(Context ctx, String layer, String key, String msg) {

        // The layer becomes the default title, msg the title and key the key text. The colour and
        // background come from fixed resource ids.
        ViewStyle viewStyle = new ViewStyle(ctx);
        viewStyle.rowHeight = 60;
        viewStyle.contentColor = ResourceUtils.getColor(2131493105);
        viewStyle.backgroundResId = 2131230911;
        viewStyle.defaultTitle = layer;
        viewStyle.title = msg;
        viewStyle.keyText = key;

        return viewStyle;
    }

    public static final String buz_relation_rules = "rules";


    public static Object localizeValue(Object fieldValue, JSONObject fieldValueObj) {
        String unit = JsonHelper.getStringOrEmpty(fieldValueObj, "unit");
        Object newValue = fieldValue;
        // The case is chosen by the metadata object: a prefix key is present, only a suffix key is
        // present, or neither is.
        if (fieldValueObj != null && fieldValueObj.has("prifix_localize_key")) {

            String prifix_localize_key = JsonHelper.getStringOrEmpty(fieldValueObj, "prifix_localize_key");
            String suffix_localize_key = JsonHelper.getStringOrEmpty(fieldValueObj, "suffix_localize_key");

            newValue = ResourceUtils.translate(prifix_localize_key + fieldValue + suffix_localize_key);
            // When translate returns its input unchanged, that counts as no translation, and
            // formatValue is tried instead with the prefix as the format key.
            if ((prifix_localize_key + fieldValue + suffix_localize_key).equals(newValue)) {
                newValue = CommonUtils.formatValue(prifix_localize_key, fieldValue + suffix_localize_key);
            }
            // If formatting only returned the value plus suffix, the raw composed key is shown.
            // For example, prefix "status_", value "active" and an empty suffix with no match in
            // either lookup give "status_active".
            if ((fieldValue + suffix_localize_key).equals(newValue)) {
                newValue = prifix_localize_key + fieldValue + suffix_localize_key;
            }
        } else if (fieldValueObj != null && fieldValueObj.has("suffix_localize_key")) {
            String suffix_localize_key = JsonHelper.getStringOrEmpty(fieldValueObj, "suffix_localize_key");
            // The suffix is appended as plain text without translation, so 10 with "s" gives
            // "10s".
            newValue = fieldValue + suffix_localize_key;
        } else {
            // Lists and JSON values are returned untouched.
            if (fieldValue instanceof List<?> || fieldValue instanceof JSONObject || fieldValue instanceof JSONArray) {
                newValue = fieldValue;
            } else {

                String key = JsonHelper.getStringOrEmpty(fieldValueObj, "key");

                newValue = CommonUtils.formatValue(key, fieldValue + "");
                // With a unit, the formatted text must parse as a double before formatSize is
                // applied. If parsing fails, the exception is printed and the formatValue result
                // is kept.
                if (!TextFormatUtil.isEmpty(unit) && !TextFormatUtil.isEmpty(newValue + "")) {
                    try {
                        newValue = CommonUtils.formatSize(Double.parseDouble(newValue + ""), unit);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        return newValue;
    }

    public static List<String> wrapAsList(JSONObject fieldObj, String sourceIdKey) {
        List<String> vxnetList = new ArrayList<>();
        // Wraps the single string value in a one-element list, the form list-valued request
        // parameters take. flattenParams would turn such a list under "vxnets" into "vxnets.1".
        String object = JsonHelper.getStringOrEmpty(fieldObj, sourceIdKey);
        vxnetList.add(object);
        return vxnetList;
    }

    public static Map<String, String> buildToastParams(final String operation, final String message, final String isEmail) {
        // Double-brace initialisation creates an anonymous HashMap subclass. The isEmail argument
        // is stored under "showConfirmDialog".
        return new HashMap<String, String>() {{
            put("optTag", operation);
            put("iconText", message);
            put("showConfirmDialog", isEmail);
        }};
    }


    public static void cacheLocalizedValue(String fieldKey, String fieldValue) {
        if(localizedValueCache == null){
            localizedValueCache = new HashMap<>();
        }
        if(key_relationCache == null){
            key_relationCache = new HashMap<>();
        }
        // Empty values are not cached, so getLocalizedOrDefault keeps falling back to the key for
        // them.
        if (!TextFormatUtil.isEmpty(fieldValue)) {
            String localizedValue = ResourceUtils.translate(fieldValue);
            // If translate returns its input unchanged, the original value is stored; otherwise
            // the translation is stored.
            if (fieldValue.equals(localizedValue)) {
                localizedValueCache.put(cacheKey(fieldKey), fieldValue);
                key_relationCache.put(cacheKey(fieldKey), fieldValue);
            } else {
                localizedValueCache.put(cacheKey(fieldKey), localizedValue);
                key_relationCache.put(cacheKey(fieldKey), localizedValue);
            }
        }
    }


    private static String cacheKey(String fieldKey) {
        // The field "status" in zone "z1" becomes "status_z1". Reads therefore have to happen
        // while the same zone is current.
        return  fieldKey + "_" + ApiClient.getInstance().getCurrentZone();
    }
    public static String getCachedValue(String keyValue) {
        // Returns "" before anything has been cached, but null for a key that was never cached, so
        // callers have to handle both.
        return localizedValueCache != null ? localizedValueCache.get(cacheKey(keyValue)) : "";
    }



    public static void describeAlarms(String zoneId, String sourceId, int offset, int limit, final JsonCallback delegate) {
        Map params = new HashMap<>();
        // Offset and limit are sent as decimal strings with verbose "0", and callApi delivers the
        // result to the delegate.
        params.put(Constants.ACTION, "DescribeAlarms");
        params.put(Constants.ROOT_USER, ApiClient.getInstance().getUserId());
        params.put(Constants.OFFSET, offset + "");
        params.put(Constants.LIMIT, limit + "");
        params.put(Constants.VERBOSE, "0");
        params.put("resource", sourceId);
        params.put("usage", "alarm");
        ApiClient.getInstance().callApi(params, delegate);
    }

    public static void getLeaseInfo(String zoneId, String sourceId, JsonCallback delegate) {
        Map params = new HashMap<>();
        params.put(Constants.ACTION, "GetLeaseInfo");
        params.put("resource", sourceId);
        // The owner is the current user's id from ApiClient.
        params.put(Constants.OWNER, ApiClient.getInstance().getUserId());
        ApiClient.getInstance().callApi(params, delegate);
    }

    /**
     * Whether the VPC network is enabled in the current zone.
     */
    public static boolean isVpcNetworkEnabled() {
        boolean isEnabled = false;
        // The preference key is the zone id followed directly by "vpc_network" with no separator,
        // such as "z1vpc_network". Only the exact string "true" enables VPC.
        String key = ApiClient.getInstance().getCurrentZone() + "vpc_network";
        String zoneStatus = HostConfig.getPref(key);
        if ("true".equals(zoneStatus)) {
            isEnabled = true;
        }
        return isEnabled;
    }

    public static boolean isRouterOrVpcSupported(String type) {
        boolean status = true;
        // Only the router and vpc types are checked. The result is false exactly when
        // getVpcNetworkState returns "null", meaning no value is stored; any stored value counts
        // as supported.
        if ("router".equals(type) || "vpc".equals(type)) {
            String vpcNetworkStatus = getVpcNetworkState();
            if (!"true".equals(vpcNetworkStatus) && !"false".equals(vpcNetworkStatus)) {
                status = false;
            }
        }

        return status;
    }

    public static String getVpcNetworkState() {
        String state = "";
        String key = ApiClient.getInstance().getCurrentZone() + "vpc_network";
        String zoneStatus = HostConfig.getPref(key);
        if ("true".equals(zoneStatus)) {
            state = "true";
        } else if (TextFormatUtil.isEmpty(zoneStatus)) {
            state = "null";
        } else {
            state = "false";
        }
        return state;
    }

    public static String getLocalizedOrDefault(String fieldKey) {
        String localizedOrDefault = fieldKey;
        String cachedValue = getCachedValue(fieldKey);
        // Without a non-empty cached value, the raw key itself is returned.
        if (!TextFormatUtil.isEmpty(cachedValue)) {
            localizedOrDefault = cachedValue;
        }
        return localizedOrDefault;
    }

    public static void describeAlarmHistoryByType(String zoneId, final String alarmId, int offset, int limit, final JsonCallback resultCallback) {
        Map params = new HashMap<>();
        params.put(Constants.ACTION, "DescribeAlarmHistory");
        params.put(Constants.ROOT_USER, ApiClient.getInstance().getUserId());
        // Requests three history types. When flattened by ApiSigner.flattenParams, this list
        // becomes history_type.1 to history_type.3.
        List<String> typeList = new ArrayList<String>() {{
            add("status_change");
            add("trigger_action");
            add("config_update");
        }};
        params.put(Constants.OFFSET, offset + "");
        params.put(Constants.LIMIT, limit + "");
        // Verbose is "1" here, unlike the "0" used by describeAlarms.
        params.put(Constants.VERBOSE, "1");
        params.put("history_type", typeList);
        params.put("alarm", alarmId);
        ApiClient.getInstance().callApi(params, resultCallback);
    }

    public static void describeAlarmHistory(String zoneId, final String alarmId, int offset, int limit, final JsonCallback resultCallback) {
        Map params = new HashMap<>();
        params.put(Constants.ACTION, "DescribeAlarmHistory");
        params.put(Constants.ROOT_USER, ApiClient.getInstance().getUserId());
        List<String> typeList = new ArrayList<String>() {{
            // Asks only for status_change history; otherwise the request is the same as in
            // describeAlarmHistoryByType.
            add("status_change");
        }};
        params.put(Constants.OFFSET, offset + "");
        params.put(Constants.LIMIT, limit + "");
        params.put(Constants.VERBOSE, "1");
        params.put("history_type", typeList);
        params.put("alarm", alarmId);
        ApiClient.getInstance().callApi(params, resultCallback);
    }

}
