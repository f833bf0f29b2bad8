/*
 * Draws resource rows with monitoring bars for one business type. The rows to show and the name
 * and id fields come from BuzConfigHelper's configuration for that type. bindDetail starts a usage
 * query once per item, then adds one row for each configured "list" row that has a non-empty
 * value. Changing the business type drops the cached key map so it can be built again from the new
 * type's keys.
 */
package cn.obritia.qcconsole.Module.Common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.obritia.qcconsole.Module.Common.widget.common.MonitorRectTextBar;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 显示资源的监控柱状图
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class MonitorBarAdapter extends ResourceItemAdapter {

    // Always uses non-detail mode, and the type is set only after the superclass constructor has
    // run.
    public MonitorBarAdapter(Context context, List<Object> list, String buzType) {
        this(context, list, false);
        this.setBuzType(buzType);
    }

    public MonitorBarAdapter(Context context, List<Object> list, boolean isDetailMode) {
        super(context, list, isDetailMode);
    }

    @Override
    public MonitorRectTextBar createProgressBar(JSONObject obj) {
        MonitorRectTextBar circleBar = new MonitorRectTextBar(this.getContext());
        circleBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Bars for eip, loadbalancer and router get the widths given here; other types keep
        // MonitorRectTextBar's defaults.
        if ("eip".equals(this.getBuzType()) || "loadbalancer".equals(this.getBuzType()) || "router".equals(this.getBuzType())) {
            circleBar.setWidths(50, 50, 49);
        }
        return circleBar;
    }

    public String createKeyMap() {
        String titleNameKey = BuzConfigHelper.getNameKey(this.getBuzType());
        return titleNameKey;

    }

    @Override
    public void bindDetail(LinearLayout parent, JSONObject obj) {
        // Writing "loading" into the item before querying marks it as requested, so rebinding the
        // same object does not start another query. Any non-empty status skips the query.
        String status = JsonHelper.getStringOrEmpty(obj, Constants.PROGRESS_STATUE);
        if (TextFormatUtil.isEmpty(status)) {
            JsonHelper.putJsonQuietly(obj, Constants.PROGRESS_STATUE, "loading");
            itemController.queryUsageDetail(this.getBuzType(), "list", obj);
        }

        // With no configured rows for this type, only the query above happens.
        JSONArray items = BuzConfigHelper.getViewRows(this.getBuzType(), "list");
        if (items == null) return;
        // Separator placed between the formatted column values of one row.
        String rowspace = "\uff0c ";
        for (int i = 0; i < items.length(); i++) {
            JSONObject itemJO = JsonHelper.getJsonObjectAt(items, i);
            JSONArray column_values = JsonHelper.getJsonArrayField(itemJO, "column_values");
            String value = BuzConfigHelper.formatValues(this.getBuzType(), obj, column_values, rowspace);
            // Rows whose columns format to no text are left out entirely.
            if (TextFormatUtil.isEmpty(value)) continue;
            String status_id = JsonHelper.getStringOrEmpty(itemJO, "row_name");
            String attribute_id = JsonHelper.getStringOrEmpty(itemJO, "attribute_id");
            // Values that pass CommonUtils.hasMatch or look like an IP address get the "event"
            // style. All other values use the style derived from the row's attribute_id.
            if (CommonUtils.hasMatch(value)) {
                addRow(parent, status_id, value, "event");
            } else if (CommonUtils.isValidIp(value)) {
                addRow(parent, status_id, value, "event");
            } else {
                String style = QcViewUtil.normalizeTextStyle(attribute_id);
                addRow(parent, status_id, value, style);
            }
        }
    }

    @Override
    public void onKeyMapReady(Map<String, String> keyMap) {
        keyMap.put("title", createKeyMap());
        // getStatusKey ignores its argument, so passing null still yields this type's id key.
        keyMap.put(Constants.TITLE_ID, this.getStatusKey(null));
    }

    @Override
    public void onFinished() {

    }


    @Override
    public String getItemKey(JSONObject obj) {
        return BuzConfigHelper.resolveResourceId(this.getBuzType(), obj);
    }

    @Override
    public String getStatusKey(JSONObject obj) {
        return BuzConfigHelper.getIdKey(this.getBuzType());
    }

    @Override
    public void onBuzTypeChange() {
        // Clearing the map stops the name and id fields chosen for the old type from being used
        // after the switch.
        super.setKeyMap(null);
    }

}
