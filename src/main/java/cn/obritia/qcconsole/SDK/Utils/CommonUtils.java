/*
 * Collects static helpers used across the console app: dp conversion, span-styled text, display
 * text for monitor and load-balancer fields, toasts, main-thread posting, local broadcasts, a
 * monitor-data request, and small JSON, sorting, hashing and validation wrappers. Many methods
 * pass straight through to ResourceUtils, JsonHelper, TimeFormatUtil or QcViewUtil, so their
 * behaviour on bad input is whatever those classes do. Calls that take no Context reach resources
 * through the InitApplication singleton, so they assume the application object already exists. No
 * state is kept between calls, and each regex helper compiles its pattern again on every call.
 */
package cn.obritia.qcconsole.SDK.Utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obritia.qcconsole.InitApplication;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.iservice.listener.ViewClickListener;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconTypeface;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.cache.Constants;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonUtils {

    /**
     * Converts density-independent pixels to physical pixels using the application's display
     * density, adding 0.5 before the int cast so positive values round to nearest; e.g. 10dp at
     * density 2.625 gives 26.25 + 0.5 = 26.75, truncated to 26.
     */
    public static int dpToPx(float dp) {
        DisplayMetrics metrics = InitApplication.getInstance().getResources().getDisplayMetrics();
        int px = (int) (dp * metrics.density + 0.5f);
        return px;
    }

    public static int getColor(int resId) {
        return ResourceUtils.getColor(resId);
    }

    /**
     * Appends a space and the R.string.imp text to the title, then enlarges that suffix 1.2 times
     * and colours it dark holo blue. Both spans start at the last space of the combined string, so
     * if the appended text itself contains a space only the part after its final space is styled.
     * applyTextStyle uses this for the "event_edit" style.
     */
    public static SpannableString buildSpannableTitle(Context context, String title) {
        String result = title + " " + context.getResources().getString(R.string.imp); //$NON-NLS-1$
        SpannableString ss = new SpannableString(result);
        RelativeSizeSpan rss = new RelativeSizeSpan(1.2f);
        ss.setSpan(rss, result.lastIndexOf(" "), result.length(), 0); //$NON-NLS-1$

        ForegroundColorSpan fcs = new ForegroundColorSpan(ResourceUtils.getColor(R.color.holo_blue_dark));
        ss.setSpan(fcs, result.lastIndexOf(" "), ss.length(), 0); //$NON-NLS-1$

        return ss;
    }

    /**
     * Wraps each substring matching AppConfig.getIdPattern() in a QuickLinkSpan bound to the given
     * zone and resource type, and colours it app green. Text with no match comes back as a plain
     * SpannableString with no spans.
     */
    public static SpannableString linkifyText(Context context, String text, String zone, String resourceType) {
        SpannableString ss = new SpannableString(text);

        // Marks every resource id found in the text as a clickable link
        Pattern p = Pattern.compile(AppConfig.getIdPattern());
        Matcher m = p.matcher(text.toString());

        ArrayList<String> links = new ArrayList<String>();
        int i = 0;
        while (m.find()) {
            String url = m.group();
            links.add(url);
            int start = m.start(0);
            int end = m.end(0);
            QuickLinkSpan quickLinkSpan = new QuickLinkSpan(zone, resourceType, context);
            ss.setSpan(quickLinkSpan, start, end, 0);
            ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.app_green)), start, end, 0);
            i++;
        }

        return ss;
    }

    /**
     * Renders a size as a whole number with a unit, stepping BYTE to KB to MB to GB by dividing by
     * 1024 while the value is at least 1024. Fractions are truncated, not rounded: BYTE 2048
     * recurses as KB 2.0 and returns "2KB"; MB 2560 becomes 2560 / 1024 = 2 and returns "2GB". GB
     * is the top step. An unknown unit returns the double's default text with the unit appended,
     * e.g. 3.0 and "TB" give "3.0TB". Unit matching ignores case.
     */
    public static String formatSize(double size, String unit) {
        if ("MB".equalsIgnoreCase(unit)) { //$NON-NLS-1$
            if (size < 1024) {
                return String.format("%dMB", (int) size); //$NON-NLS-1$
            } else {
                return String.format("%dGB", ((int) size) / 1024); //$NON-NLS-1$
            }
        } else if ("BYTE".equalsIgnoreCase(unit)) { //$NON-NLS-1$
            if (size < 1024) {
                return String.format("%dB", (int) size); //$NON-NLS-1$
            } else {
                return formatSize(size / 1024.0, "KB"); //$NON-NLS-1$
            }
        } else if ("KB".equalsIgnoreCase(unit)) { //$NON-NLS-1$
            if (size < 1024) {
                return String.format("%dKB", (int) size); //$NON-NLS-1$
            } else {
                return formatSize(size / 1024.0, "MB"); //$NON-NLS-1$
            }
        } else {
            return size + unit;
        }
    }

    public static String translate(String key) {
        return ResourceUtils.translate(key);
    }

    /**
     * Maps a monitor or load-balancer field name to display text. Metric fields ending in _m yield
     * only a unit label (percent, count, times, ms) rather than the value. Bit-mask and compound
     * fields are decoded into translated text. Anything unmatched, including traffic fields whose
     * value is neither "raw" nor "percent", falls through and returns the raw value. An empty
     * value returns "" before any branch runs.
     */
    public static String formatValue(String field, String value) {
        if (TextFormatUtil.isEmpty(value)) {
            return "";
        } else {
            // Any parse failure, or a null field reaching one of the field.equals calls, is caught
            // and printed, and the raw value is returned.
            try {
                if ("node_count".equals(field)) { //$NON-NLS-1$
                    // 节点个数
                    return value + translate("node_count"); //$NON-NLS-1$
                } else if ("traffic_rx_m".equals(field) || "traffic_tx_m".equals(field)) { //$NON-NLS-1$ //$NON-NLS-2$
                    // 节点流量
                    if ("raw".equals(value)) { //$NON-NLS-1$
                        return "Mbps"; //$NON-NLS-1$
                    } else if ("percent".equals(value)) { //$NON-NLS-1$
                        return "%"; //$NON-NLS-1$
                    }
                } else if ("disk_us_m".equals(field) || "memory_m".equals(field) //$NON-NLS-1$ //$NON-NLS-2$
                        || "cpu_m".equals(field) //$NON-NLS-1$
                        || "memory_usage_m".equals(field) //$NON-NLS-1$
                        || "used_memory_avg_m".equals(field)) { //$NON-NLS-1$
                    return "%"; //$NON-NLS-1$
                } else if ("evictions_m".equals(field) || "evicted_keys_m".equals(field) || //$NON-NLS-1$ //$NON-NLS-2$
                        "concurrent_avg_m".equals(field) || //$NON-NLS-1$
                        "connection_m".equals(field) || //$NON-NLS-1$
                        "request_m".equals(field) || //$NON-NLS-1$
                        "threads_running_m".equals(field)) { //$NON-NLS-1$
                    return translate("count"); //$NON-NLS-1$
                } else if (field.equals("lb-4xx_m") || field.equals("lb-5xx_m") || field.equals("backend-1xx_m") || field.equals("backend-2xx_m") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                        || field.equals("backend-3xx_m") || field.equals("backend-4xx_m") || field.equals("backend-5xx_m") || field.equals("select-scan_m") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                        || field.equals("slow-queries_m")) { //$NON-NLS-1$
                    return translate("once"); //$NON-NLS-1$
                } else if (field.equals("lat-avg_m")) { //$NON-NLS-1$
                    return translate("ms"); //$NON-NLS-1$
                } else if ("forwardfor".equals(field)) { //$NON-NLS-1$
                    // Treats the value as a bit mask and concatenates one translated label per set
                    // bit, with no separator. For example, "5" has bits 0x01 and 0x04 set, so it
                    // yields the X_Forwarded_For text followed by the QC_LBIP text; "0" yields the
                    // "empty" text.
                    Integer fValue = Integer.parseInt(value);
                    StringBuffer sb = new StringBuffer();
                    if (fValue == 0) {
                        sb.append(ResourceUtils.translate("empty")); //$NON-NLS-1$
                    }
                    if ((fValue & (0x01)) > 0) {
                        sb.append(ResourceUtils.translate("X_Forwarded_For")); //$NON-NLS-1$
                    }
                    if ((fValue & (0x02)) > 0) {
                        sb.append(ResourceUtils.translate("QC_LBID")); //$NON-NLS-1$
                    }
                    if ((fValue & (0x04)) > 0) {
                        sb.append(ResourceUtils.translate("QC_LBIP")); //$NON-NLS-1$
                    }
                    if ((fValue & (0x08)) > 0) {
                        sb.append(ResourceUtils.translate("X_Forwarded_Proto")); //$NON-NLS-1$
                    }
                    return sb.toString();
                } else if ("listener_option".equals(field)) { //$NON-NLS-1$
                    // Uses the same bit-mask decoding as forwardfor, over three option bits; e.g.
                    // "6" sets 0x02 and 0x04, giving the get_client_ip text and then the data_gzip
                    // text.
                    Integer fValue = Integer.parseInt(value);
                    StringBuffer sb = new StringBuffer();
                    if (fValue == 0) {
                        sb.append(ResourceUtils.translate("empty")); //$NON-NLS-1$
                    }
                    if ((fValue & (0x01)) > 0) {
                        sb.append(ResourceUtils.translate("cancel_url_check")); //$NON-NLS-1$
                    }
                    if ((fValue & (0x02)) > 0) {
                        sb.append(ResourceUtils.translate("get_client_ip")); //$NON-NLS-1$
                    }
                    if ((fValue & (0x04)) > 0) {
                        sb.append(ResourceUtils.translate("data_gzip")); //$NON-NLS-1$
                    }
                    return sb.toString();
                } else if ("healthy_check_option".equals(field)) { //$NON-NLS-1$
                    // Both "|" and "_" are accepted as separators. Positions 0 to 3 are read as
                    // interval, timeout, unhealthy count and healthy count, so "10|5|2|5" gives
                    // four labelled parts in seconds, seconds, times and times. Parts beyond the
                    // fourth are ignored, and fewer parts give a shorter string.
                    value = value.replace("|", "_"); //$NON-NLS-1$ //$NON-NLS-2$
                    String[] values = value.split("_"); //$NON-NLS-1$
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < values.length; i++) {
                        switch (i) {
                            case 0:
                                sb.append(String.format("%s(%s%s)", ResourceUtils.translate("time_interval"), values[i], //$NON-NLS-1$ //$NON-NLS-2$
                                        ResourceUtils.translate("sec"))); //$NON-NLS-1$
                                break;
                            case 1:
                                sb.append(String.format("%s(%s%s)", ResourceUtils.translate("timeout"), values[i], //$NON-NLS-1$ //$NON-NLS-2$
                                        ResourceUtils.translate("sec"))); //$NON-NLS-1$
                                break;
                            case 2:
                                sb.append(String.format("%s(%s%s)", ResourceUtils.translate("unhealthy_max"), values[i], //$NON-NLS-1$ //$NON-NLS-2$
                                        ResourceUtils.translate("once"))); //$NON-NLS-1$
                                break;
                            case 3:
                                sb.append(String.format("%s(%s%s)", ResourceUtils.translate("healthy_max"), values[i], //$NON-NLS-1$ //$NON-NLS-2$
                                        ResourceUtils.translate("once"))); //$NON-NLS-1$
                                break;
                            default:
                        }
                    }
                    return sb.toString();
                } else if ("session_sticky".equals(field)) { //$NON-NLS-1$
                    // The first part selects a translated format string by suffix, and the second
                    // part, if present, fills its placeholder; a value with only one part fills it
                    // with a single space.
                    value = value.replace("|", "_"); //$NON-NLS-1$ //$NON-NLS-2$
                    String[] values = value.split("_"); //$NON-NLS-1$

                    String format = ResourceUtils.translate("loadbalance_session_sticky_" + values[0]); //$NON-NLS-1$

                    if (values.length > 1) {
                        return String.format(format, values[1]);
                    } else {
                        return String.format(format, " "); //$NON-NLS-1$
                    }
                } else if ("auto_backup_time".equals(field)) { //$NON-NLS-1$

                    // An hour from 0 to 23 becomes a one-hour window, so 3 gives "3:00-4:00" and
                    // 23 gives "23:00-24:00". Any other number shows the "close" text.
                    Integer valInt = Integer.parseInt(value);
                    if (valInt >= 0 && valInt < 24) {
                        return String.format("%s:00-%s:00", valInt, valInt + 1); //$NON-NLS-1$
                    } else {
                        return ResourceUtils.translate("close"); //$NON-NLS-1$
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return value;
        }
    }

    public static String formatDate(Date date) {
        return TimeFormatUtil.formatUtc(date);
    }

    public static String getJsonString(JSONObject json, String field) {

        return JsonHelper.getStringOrEmpty(json, field);
    }

    public static List parseList(JSONArray array) {
        return JsonHelper.sortedStrings(array);
    }

    /**
     * Builds an identity map in which each status, selection, title and time key maps to itself;
     * every call returns a new mutable HashMap.
     */
    public static Map<String, String> buildKeyMap() {
        Map<String, String> keyMaps = new HashMap<String, String>();
        keyMaps.put(Constants.ALARM_STATUS, Constants.ALARM_STATUS);
        keyMaps.put(Constants.STATUS, Constants.STATUS);
        keyMaps.put(Constants.SELECTED, Constants.SELECTED);
        keyMaps.put("title", "title");
        keyMaps.put(Constants.TITLE_ID, Constants.TITLE_ID);
        keyMaps.put(Constants.CREATE_TIME, Constants.CREATE_TIME);
        keyMaps.put(Constants.LATEST_SNAPSHOT_TIME, Constants.LATEST_SNAPSHOT_TIME);
        keyMaps.put(Constants.TRANSITION_STATUS, Constants.TRANSITION_STATUS);
        return keyMaps;
    }

    public static JSONObject getJsonObjectAt(JSONArray array, int index) {
        return JsonHelper.getJsonObjectAt(array, index);
    }

    /**
     * Shows the custom toast with the default white text, because a color of 0 selects the default
     * in showToastWithColor.
     */
    public static void showToast(Context c, int icon, String text, int duration) {
        showToastWithColor(c, icon, text, duration, 0);
    }

    /**
     * Inflates R.layout.common_toast, sets its text and colour, and shows it at the bottom of the
     * screen offset 200 pixels from the edge. A null Context falls back to the application context
     * for both inflation and the Toast. A color of 0 means the d_white default. Any failure is
     * printed and no toast is shown.
     */
    public static void showToastWithColor(Context c, int icon, String text, int duration, int color) {
        try {

            LayoutInflater inflater = c != null ? (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                    : (LayoutInflater) InitApplication.getInstance().getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.common_toast, null);

            TextView tv = (TextView) layout.findViewById(R.id.common_toast_text);
            tv.setText(text);
            if (color != 0) {
                tv.setTextColor(color);
            } else {
                tv.setTextColor(ResourceUtils.getColor(R.color.d_white));
            }
            Toast toast = new Toast(c != null ? c : InitApplication.getInstance().getApplicationContext());
            toast.setGravity(Gravity.BOTTOM, 0, 200);
            toast.setDuration(duration);
            toast.setView(layout);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImage(Context context, String source, ImageView imageView) {
        QcViewUtil.loadGravatar(context, null, source, imageView);
    }

    /**
     * Resets the view to plain gray, non-clickable text with no compound drawables, so styling
     * from an earlier call on the same view does not carry over. Each style check then runs
     * independently, and later checks win: "green_italic" first gets pink italic, then the green
     * check overrides the colour, leaving green italic text. "event" and "event_edit" take effect
     * only with a non-null listener. "running", "stop" and "associated" add a 30×30 left icon with
     * 6px padding.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void applyTextStyle(TextView textView, String style, ViewClickListener clickListener) {
        textView.setClickable(false);
        textView.setTextColor(ResourceUtils.getColor(R.color.d_gray));
        textView.setCompoundDrawablePadding(0);
        textView.setCompoundDrawables(null, null, null, null);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        if ("italic".equals(style) || "green_italic".equals(style)) { //$NON-NLS-1$ //$NON-NLS-2$
            textView.setTextColor(ResourceUtils.getColor(R.color.app_pink));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        }
        if ("bold".equals(style)) { //$NON-NLS-1$
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        if ("green".equals(style) || "green_italic".equals(style)) { //$NON-NLS-1$ //$NON-NLS-2$
            textView.setTextColor(ResourceUtils.getColor(R.color.app_green));
        }
        if ("blue".equals(style)) {
            textView.setTextColor(ResourceUtils.getColor(R.color.app_blue));
        }
        if ("event".equals(style) && clickListener != null) {
            textView.setClickable(true);
            textView.setOnClickListener(new ActionClickListener(clickListener));
            textView.setTextColor(ResourceUtils.getColor(R.color.holo_blue_dark));
        }
        if ("event_edit".equals(style) && clickListener != null) {
            textView.setClickable(true);
            textView.setOnClickListener(new ActionClickListenerCopy(clickListener));
            textView.setTypeface(FontIconTypeface.getTypeface());
            // Each call appends the highlighted suffix to whatever text the view currently holds.
            textView.setText(CommonUtils.buildSpannableTitle(textView.getContext(), textView.getText().toString()));
        }
        if ("running".equals(style)) { //$NON-NLS-1$
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.status_run);
            textView.setTextColor(ResourceUtils.getColor(R.color.app_status_green));
            textView.setCompoundDrawablePadding(6);
            drawable.setBounds(0, 0, 30, 30);
            textView.setCompoundDrawables(drawable, null, null, null);
        }
        if ("stop".equals(style)) { //$NON-NLS-1$
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.status_stop);
            textView.setTextColor(ResourceUtils.getColor(R.color.app_status_red));
            textView.setCompoundDrawablePadding(6);
            drawable.setBounds(0, 0, 30, 30);
            textView.setCompoundDrawables(drawable, null, null, null);
        }
        if ("associated".equals(style)) { //$NON-NLS-1$
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.checkbox_tick);
            textView.setTextColor(ResourceUtils.getColor(R.color.app_blue));
            textView.setCompoundDrawablePadding(6);
            drawable.setBounds(0, 0, 30, 30);
            textView.setCompoundDrawables(drawable, null, null, null);
        }

    }

    /**
     * Always posts to the main looper's queue, so even when it is called on the main thread the
     * runnable runs later rather than immediately.
     */
    public static void runOnMainThread(final Runnable mRunnable) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(mRunnable);
    }

    /**
     * Sends an in-process broadcast carrying "method" and "data" extras; only receivers registered
     * through LocalBroadcastManager for this action receive it.
     */
    public static void sendLocalBroadcast(String action, String message, String method) {
        Intent intent = new Intent(action);
        intent.putExtra("method", method); //$NON-NLS-1$
        intent.putExtra("data", message); //$NON-NLS-1$
        LocalBroadcastManager.getInstance(InitApplication.getInstance().getApplicationContext()).sendBroadcast(intent);

    }

    /**
     * Assembles a GetMonitor request for one resource's meters over a window that ends now and
     * starts as computed by formatPastByMinutes from Constants.MONITOR_STEP, using that same step.
     * The request goes to the shared ApiClient, and the response is delivered through callback.
     */
    public static void requestMonitorData(String resourceType, String uuid, List<String> fields,
                                          final JsonCallback callback) {
        // GetMonitor 资源监控数据
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(Constants.ACTION, "GetMonitor"); //$NON-NLS-1$
        params.put("resource", uuid);//$NON-NLS-1$
        params.put("meters", (List<String>) fields);//$NON-NLS-1$
        params.put("end_time", formatDate(new Date()));//$NON-NLS-1$
        params.put("start_time", TimeFormatUtil.formatPastByMinutes(null, Constants.MONITOR_STEP));//$NON-NLS-1$
        params.put("step", Constants.MONITOR_STEP);//$NON-NLS-1$
        params.put("30", 1);//$NON-NLS-1$

        ApiClient.getInstance().callApi(params, callback);

    }

    public static void sortByKey(List list, String keyCondition) {
        JsonHelper.sortListByKey(list, keyCondition);
    }

    /**
     * Shows the object's "message" field as a long system toast, using the application context.
     */
    public static void showMessageToast(JSONObject obj) {
        Toast.makeText(InitApplication.getInstance().getApplicationContext(),
                JsonHelper.getStringOrEmpty(obj, "message"), Toast.LENGTH_LONG).show();
    }

    /**
     * @param context
     * @return boolean
     * @Title: isAppInForeground
     * @Description: 判断App是否处于活动状态
     */
    public static boolean isAppInForeground(Context context) {
        // Returns true only when the first entry belongs to this package and reports foreground
        // importance; an empty list, or another process in first place, gives false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Iterator<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses().iterator();
        // Only the first reported process is examined
        if (appProcesses.hasNext()) {
            ActivityManager.RunningAppProcessInfo appProcess = appProcesses.next();
            if (appProcess.processName.equals(context.getPackageName())) {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Sorts the given list in place, which changes the caller's list, then copies it into an
     * array, optionally passing each element through translate. Elements must be mutually
     * comparable and, when not translating, must be CharSequences. If sorting fails, null is
     * returned; a failure partway through copying returns the array with its later slots null.
     * Other Throwables are swallowed as well.
     */
    public static CharSequence[] toCharSequenceArray(List output, boolean isTranslate) {

        CharSequence[] ret = null;
        try {
            Collections.sort(output);
            ret = new CharSequence[output.size()];
            int size = output.size();
            for (int i = 0; i < size; i++) {
                if (isTranslate) {
                    ret[i] = translate((String) output.get(i));
                } else {
                    ret[i] = (CharSequence) output.get(i);
                }
            }
        } catch (Exception es) {
            es.printStackTrace();
        } catch (Throwable t) {
        }
        return ret;
    }

    public static int getColorId(String name) {
        return ResourceUtils.getColorIdFromName(name);
    }

    public static int getJsonInt(JSONObject obj, String key) {
        return JsonHelper.getIntOrDefault(obj, key);
    }

    /**
     * Values below 1024 megabytes print as MB; larger values print as truncated whole gigabytes
     * with a "G" suffix, so 1536 gives "1G".
     */
    public static String formatMemory(float valueMemory) {
        if (valueMemory < 1024) {
            return String.format("%dMB", (int) valueMemory); //$NON-NLS-1$
        } else {
            return String.format("%dG", ((int) valueMemory) / 1024); //$NON-NLS-1$
        }
    }

    public static String getString3(int resId) {
        return ResourceUtils.getString(resId);
    }

    /**
     * Sorts the list in place with a KeyComparator keyed on field.
     */
    public static void sortListByField(List list, String field) {
        Collections.sort(list, new KeyComparator(field));

    }

    /**
     * Returns true only when an active network exists and its type is Wi-Fi; no active network
     * gives false.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, or ""
     * if hashing fails. OR-ing each unsigned byte with 0x100 forces three hex digits, and
     * substring(1, 3) keeps the last two. A byte 0x0A therefore becomes "10a" and then "0a", which
     * keeps the zero padding.
     */
    public static String md5(String string) {
        String ret = ""; //$NON-NLS-1$
        try {

            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(string.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }

            ret = sb.toString();
        } catch (Exception e) {

        }
        return ret;
    }

    public static List getJsonList(JSONObject object, String key) {

        return JsonHelper.getJsonList(object, key);
    }

    /**
     * Performs the same conversion as formatLabel; both delegate to
     * TimeFormatUtil.formatUtcAsRelative.
     */
    public static String formatText(String String) {
        return TimeFormatUtil.formatUtcAsRelative(String);
    }

    public static JSONArray getJsonArray(JSONObject object, String key) {
        return JsonHelper.getJsonArrayField(object, key);
    }

    public static String formatLabel(String label) {
        return TimeFormatUtil.formatUtcAsRelative(label);
    }

    public static JSONObject getJsonObjectField(JSONObject obj, String key) {
        return JsonHelper.getJsonObjectField(obj, key);
    }

    /**
     * Shows the custom toast using the application context and the default colour, with a duration
     * value of 1 passed straight to Toast.setDuration.
     */
    public static void showShortToast(String less_account_money) {
        showToastWithColor(InitApplication.getInstance().getApplicationContext(), 0, less_account_money, 1, 0);
    }

    /**
     * Returns true when AppConfig.getIdPattern() matches anywhere in the text; every match is
     * counted, although one is enough. A null text throws.
     */
    public static boolean hasMatch(String valText) {
        boolean ret = false;
        Pattern p = Pattern.compile(AppConfig.getIdPattern());
        Matcher m = p.matcher(valText.toString());
        int i = 0;
        while (m.find()) {
            i++;
        }
        if (i > 0) {
            ret = true;
        }
        return ret;
    }

    public static boolean isValidIp(String valText) {
        boolean ret = false;
        Pattern p = Pattern
                .compile("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$");
        Matcher m = p.matcher(valText.toString());
        int i = 0;
        while (m.find()) {
            i++;
        }
        if (i > 0) {
            ret = true;
        } else if (i > 0) {
            ret = true;
        }
        return ret;
    }
}
