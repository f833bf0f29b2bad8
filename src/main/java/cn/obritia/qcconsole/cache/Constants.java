/*
 * Holds shared keys for intents, maps and notifications, resource status strings, monitor step
 * codes and date patterns. Every field is public static, and all but LAYOUT_IDS are non-final, so
 * any class can reassign them at runtime. ResourceCache uses RESOURCE_ID, ZONE_KEY and JSON_DATA
 * as the keys of its history maps. WXPayEntryActivity writes PAY_RESULT when a payment succeeds.
 * Several names share a value, so a lookup under either name finds the same entry.
 */
package cn.obritia.qcconsole.cache;

public class Constants {

    public static String LOGOUT_NOTIFY="NSNOTIFY_KEY_LOGOUT";

    public static String WS_INSTANCE_UPDATE_NOTIFY = "NSNOTIFY_WS_INSTANCE_UPDATE";

    public static String WS_ROUTER_UPDATE_NOTIFY = "NSNOTIFY_WS_ROUTER";

    public static String WS_VOL_UPDATE_NOTIFY = "NSNOTIFY_WS_VOL_UPDATE";

    public static String WS_REMOTE_NOTIFY = "NSNOTIFY_WS_REMOTE";

    public static String EXIT_LISTENER_RECEIVER = ".ExitListenerReceiver";

    public static String FINISH_LISTENER_RECEIVER = ".FinishListenerReceiver";

    public static String RN_MAIN_ACTIVITY = "react_native_main_activity";

    public static String ACTION = "action";

    public static String STATUS_KEY = "status";

    public static String OWNER = "owner";

    public static String ROOT_USER = "root_user";

    public static String VERBOSE = "verbose";

    public static String LIMIT = "limit";

    public static String OFFSET = "offset";

    public static String  ZONE_KEY  = "zoneKey";

    public static String BUZ_TYPE="buz_type";

    public static String IMPLEMENT_TYPE="implement_type";

    public static String JSON_DATA="jsonData";

    public static String JSON_DATA_BINDING_CONF="jsonData_binding_conf";

    public static String JSON_DATA_NOTIFY="jsonDataNotify";

    public static String RESOURCE_ID="resourceId";

    public static String VIEW_TITLE="view_title";

    public static String MODULE_COMPONENT_NAME="moduleComponentName";

    public static String MAIN_COMPONENT_NAME="mainComponentName";

    public static String BUNDLE_FILE_NAME="bundeFileName";

    public static String QCCONSOLE_PROJECT="QCConsole_project";

    public static String MONITOR_RESOURCE_ID = "monitorResourceId";

    public static String TOOLBAR_TITLE = "toolbarTitle";

    public static String IMAGE_PROVIDER = "imageProvider";

    public static String EDIT_ABLE ="edit_able";

    public static String CACHE_TYPE ="cacheType";

    public static String DEFAULT_PAGE = "defaultPage";

    public static String STATE_RUNNING="running";

    public static String STATE_AVAILABLE="available";

     public static String STATE_STOPPED="stopped";

     public static String STATE_DELETED="deleted";

    /**
     * Same value as STATE_DELETED, so a status compared against either matches the same resources.
     */
    public static String STATE_REMOVED="deleted";

     public static String STATE_POWEROFF="poweroffed";

     public static String STATE_ACTIVE="active";

     public static String STATE_DISABLED="disabled";

     public static String STATE_INACTIVE="inactive";

    public static String INTERVAL_10S="10s";

    public static String INTERVAL_5M="5m";

    public static String INTERVAL_15M="15m";

    public static String INTERVAL_2H="2h";

    public static String INTERVAL_1D="1d";

    // The monitor windows (1h / 6h / 1d / 14d) and the step sent with each.
    public static String PERIOD_HOUR = INTERVAL_10S;

    public static String PERIOD_SIX_HOURS = INTERVAL_5M;

    public static String PERIOD_DAY = INTERVAL_15M;

    public static String PERIOD_TWO_WEEKS = INTERVAL_2H;

    // Default step / period of usage bars and detail charts.
    public static String MONITOR_STEP = PERIOD_SIX_HOURS;

    public static String DEFAULT_PERIOD = PERIOD_SIX_HOURS;

    /**
     * R, TYPE_KEY and ROUTER_METER all hold "5m" through PERIOD_SIX_HOURS, the same value as
     * MONITOR_STEP and DEFAULT_PERIOD.
     */
    public static String R = PERIOD_SIX_HOURS;

    public static String TYPE_KEY = PERIOD_SIX_HOURS;

    public static String ROUTER_METER = PERIOD_SIX_HOURS;

    /**
     * STATE_KEY, STATUS_KEY and STATUS all hold "status", so maps filled under one name can be
     * read under another.
     */
    public static String STATE_KEY = "status";

    public static String TITLE_ICON_KEY = "titleIcon";

    /**
     * Same string as BUZ_TYPE, and TITLE_ICON_KEY matches TITLE_ICON.
     */
    public static String BUZ_TYPE_KEY = "buz_type";

    /**
     * Same string as WS_ROUTER_UPDATE_NOTIFY.
     */
    public static String DEFAULT_EXTRA_ACTION = "NSNOTIFY_WS_ROUTER";

    public static String USER = "user";

    public static String RELATION_ITEMS ="relationItems";

    public static String PROGRESS_BAR ="progressBar";

    public static String PROGRESS_STATUE ="progressStatue";

    public static String TITLE_ICON ="titleIcon";

    public static String ALARM_STATUS ="alarm_status";

    public static String STATUE_LAYOUT_SHOW ="statueLayoutShow";

    public static String STATUS ="status";

    public static String TRANSITION_STATUS ="transition_status";

    public static String SELECTED ="selected";

    public static String TITLE_ID ="title_id";

    public static String CENTER_ICON ="center_icon";

    public static String CREATE_TIME ="create_time";

    public static String LATEST_SNAPSHOT_TIME ="lastest_snapshot_time";

    public static String RELATION_ITEM ="relationItem";

    public static String RIGHT_ICON ="rightIcon";

    public static String APP_PACKAGE_NAME = "cn.obritia.qcconsole";

    public static String ALARM ="alarm";

    public static String MONITOR ="monitor";

    public static int DEFAULT_COUNT=4;

    public static boolean ENABLED = true;

    public static String RUNNING_STATE = "";

    /**
     * Non-final so WXPayEntryActivity can set it to "yes" after a payment response with code 0.
     */
    public static String PAY_RESULT ="";

    /**
     * Differs from APP_PACKAGE_NAME only in letter case.
     */
    public static String LEGACY_PACKAGE_NAME = "cn.obritia.QCConsole";

    /**
     * SimpleDateFormat-style patterns: the quoted 'T' and 'Z' are literal characters, so the
     * pattern carries no zone and the formatter's own time zone applies.
     */
    public static String DATE_FORMAT_ISO="yyyy-MM-dd'T'HH:mm:ss'Z'";

    public static String DATE_FORMAT_ISO_MILLIS="yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    public static String DATE_TIME_FORMAT="yyyy-MM-dd HH:mm:ss";

    public static String DATE_TIME_SHORT_FORMAT = "MM-dd HH:mm:ss";

    public static String TIME_FORMAT="HH:mm";


    public static String DATE_FORMAT_SHORT = "MM-dd";

    /**
     * final fixes only the array reference; its single element can still be overwritten.
     */
    public static final int LAYOUT_IDS[] = {
            2131493009
    };

    public static String EMPTY = "";

    public static String RN_CREATE = "rn_create";

    public static String RN_BUNDLE_ROOT = "rn_bundle_root";

    public static String RN_MODULE_NAME = "rn_module_name";

    public static String CREATED_OBSERVE_NOTIFY_NAME="created_observe_notify_name";

    public static String INDEX_ANDROID = "index.android";

    public static String TICKET = "ticket";

    public static String VIEW_TYPE = "view_type";

    public static String NOTIFICATION = "notification";

    public static String OPERATOR_LOG = "operator_log";

    public static String TITLE = "title";

    public static String DATA_ID ="data_id";

    public static String TIP_FLAG = "tip_flag";

    /**
     * NOTIFICATION_TAB and OPERATOR_LOG_TAB repeat the values of NOTIFICATION and OPERATOR_LOG,
     * and OPERATOR_ROLE repeats OPERATOR_KEY.
     */
    public static String NOTIFICATION_TAB = "notification";

    public static String OPERATOR_LOG_TAB = "operator_log";

    public static String MONITOR_LIST= "monitor_list";

    public static String OPERATOR_KEY= "operator";

    public static String CHECK= "check";

    public static String PAYMENT= "payment";

    public static String OPERATOR_ROLE = "operator";

    public static String RELATION_LIST_ITEM_CLICK="RelationListItemClick";
}
