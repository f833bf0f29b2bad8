/*
 * Turns alarm history records into list rows, each a vertical layout rebuilt from scratch by
 * bindView. A record with no create_time shows a no-history notice. Otherwise bindView adds an
 * italic time line, then branches on history_type and the new_status inside history_data to pick a
 * status label and row colours. A status change into alarm replaces the label with one line per
 * alarming rule from addAlarmRules. Each of those lines is followed by its recent samples from
 * addHistoryLines, whose value parts buildSpan colours. The small factory methods fix the text
 * sizes used for titles, alarm lines and detail lines.
 */
package cn.obritia.qcconsole.Module.Common.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.SDK.Utils.TimeFormatUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlarmHistoryAdapter extends BuzTypeAdapter {
    public AlarmHistoryAdapter(Context context, List<Object> list) {
        super(context, list);
    }

    /**
     * The date part keeps the default look, while everything after it is red and 1.2 times larger.
     * For a date of length 8 and content "  42%", both spans cover indexes 8 up to 13, which is
     * only the content.
     */
    private SpannableString buildSpan(String date, String content) {
        String line = date + content;
        SpannableString sp = new SpannableString(line);
        sp.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.red3)), date.length(), line.length(), 0);
        sp.setSpan(new RelativeSizeSpan(1.2f), date.length(), line.length(), 0);
        return sp;
    }

    /**
     * Title lines are 14sp bold. bindView later sets the time line's typeface to italic, which
     * replaces the bold.
     */
    private TextView createTitleView() {
        TextView tx = new TextView(getContext());
        tx.setTextSize(14);
        tx.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        return tx;
    }

    /**
     * Only rules whose status is "alarm" produce output; the rest are skipped. A null rules array
     * adds nothing.
     */
    private void addAlarmRules(final LinearLayout parent, final JSONObject alarmObj) {
        final JSONArray rules = CommonUtils.getJsonArray(alarmObj, "rules");
        final String policyType = CommonUtils.getJsonString(alarmObj, "policy_type");
        LinearLayout.LayoutParams lp_alarm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_alarm.leftMargin = ResourceUtils.getDimensionPixelSize(R.dimen.leftMarginSize);
        lp_alarm.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.topMarginSize);
        if (rules != null) {
            for (int i = 0; i < rules.length(); i++) {
                JSONObject jo = CommonUtils.getJsonObjectAt(rules, i);
                String status = CommonUtils.getJsonString(jo, "status");
                final StringBuffer sb = new StringBuffer();
                if ("alarm".equals(status)) {
                    sb.setLength(0);
                    final String condition_type = CommonUtils.getJsonString(jo, "condition_type");
                    final String thresholds = CommonUtils.getJsonString(jo, "thresholds");
                    // The meter name with "_m" appended serves both as the translation key for the
                    // label and as the key handed to formatValue; meter "cpu" becomes "cpu_m".
                    final String meter = CommonUtils.getJsonString(jo, "meter") + "_m";
                    final String key = meter;
                    String data_processor = CommonUtils.getJsonString(jo, "data_processor");// 单位
                    data_processor = CommonUtils.formatValue(key, data_processor);
                    // A formatted unit of "raw" means no suffix, so a threshold of 80 prints bare
                    // instead of as "80raw".
                    final String apropos = "raw".equals(data_processor) ? "" : data_processor;
                    sb.append("\"").append(CommonUtils.translate(meter)).append("\"").append(ResourceUtils.getString(R.string.event));
                    // For zookeeper_node policies the inactive meter gets the translated
                    // zookeeper_inactive text instead of a condition and threshold. No sample
                    // lines follow it.
                    if ("zookeeper_node".equals(policyType) && "inactive_m".equals(key)) {// Zookeeper对于节点的无效处理
                        sb.append(" ").append(CommonUtils.translate("zookeeper_inactive"));
                        TextView tv_alarm = createAlarmView();
                        tv_alarm.setText(sb.toString());
                        tv_alarm.setTextColor(ResourceUtils.getColor(R.color.red3));
                        parent.addView(tv_alarm, lp_alarm);
                    } else {
                        // The line reads as the quoted meter label, the event text, the translated
                        // condition, then the threshold with its unit. Threshold "80" with unit
                        // "%" ends in "80%".
                        sb.append(" ").append(CommonUtils.translate(condition_type)).append(" ").append(thresholds).append(apropos);
                        final Object recentMonitorData = JsonHelper.getJsonValue(jo, "recent_monitor_data");
                        // 显示触发报警策略信息部分
                        TextView tv_alarm = createAlarmView();
                        tv_alarm.setText(sb.toString());
                        tv_alarm.setTextColor(ResourceUtils.getColor(R.color.red3));
                        parent.addView(tv_alarm, lp_alarm);
                        // Samples are added right after the rule line, so each rule is followed by
                        // its own history before the next rule starts.
                        this.addHistoryLines(apropos, parent, recentMonitorData);
                    }// End else
                }// End if
            }// End for
        }// End if
    }

    /**
     * recent_monitor_data has one of two shapes. It is either an object whose keys are meter
     * names, each mapping to an array of [time, value] pairs, or a plain array of such pairs. In
     * the object shape each line is prefixed with the meter name and a colon. Any other non-null
     * value is treated as an array, and a null adds nothing. Lines are indented by 50dp.
     */
    private void addHistoryLines(final String apropos, final LinearLayout parent, final Object recentMonitorData) {
        LinearLayout.LayoutParams lp_line = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_line.leftMargin = QcViewUtil.dpToPx(getContext(), 50);
        if (recentMonitorData != null) {
            if (recentMonitorData instanceof JSONObject) {
                JSONObject jObj = (JSONObject) recentMonitorData;
                int count = jObj.length();
                for (int i = 0; i < count; i++) {
                    String meter = JsonHelper.getKeyAt(jObj, i);
                    JSONArray jArr = JsonHelper.getJsonArrayField(jObj, meter);
                    for (int j = 0; j < jArr.length(); j++) {
                        JSONArray lineArr = JsonHelper.getJsonArrayAt(jArr, j);
                        // Index 0 of each pair is the time given to
                        // TimeFormatUtil.formatEpochSeconds, and index 1 is the value shown in the
                        // red part.
                        int time = JsonHelper.getIntAt(lineArr, 0);
                        int value = JsonHelper.getIntAt(lineArr, 1);
                        final TextView tvLine = createDetailView();
                        SpannableString sp = buildSpan(meter + ":" + TimeFormatUtil.formatEpochSeconds(time), "  " + value + apropos);
                        tvLine.setText(sp);
                        parent.addView(tvLine, lp_line);

                    }
                }
            } else {
                // In this shape lines carry only the formatted time and the value, with no meter
                // prefix.
                JSONArray jArr = (JSONArray) recentMonitorData;
                for (int j = 0; j < jArr.length(); j++) {
                    JSONArray lineArr = JsonHelper.getJsonArrayAt(jArr, j);
                    int time = JsonHelper.getIntAt(lineArr, 0);
                    int value = JsonHelper.getIntAt(lineArr, 1);
                    final TextView tvLine = createDetailView();
                    SpannableString sp = buildSpan(TimeFormatUtil.formatEpochSeconds(time), "  " + value + apropos);
                    tvLine.setText(sp);
                    parent.addView(tvLine, lp_line);
                }
            }
        }

    }

    private TextView createAlarmView() {
        TextView tx = new TextView(getContext());
        tx.setTextSize(13);
        return tx;
    }

    private TextView createDetailView() {
        final TextView tvLine = new TextView(this.getContext());
        tvLine.setTextSize(12);
        return tvLine;
    }

    /**
     * The view must contain layout_details. It is cleared first so a recycled row starts empty.
     * Every path sets the row background, so a recycled row never keeps the previous record's
     * colour.
     */
    public void bindView(final View convertView, JSONObject jsonObject) {
        LinearLayout detailsLayout = (LinearLayout) convertView.findViewById(R.id.layout_details);
        detailsLayout.removeAllViews();
        final Context context = this.getContext();
        String history_date = CommonUtils.getJsonString(jsonObject, "create_time");
        // Without a create_time there is no time line and no status label, only the notice.
        if (TextFormatUtil.isEmpty(history_date)) {
            QcViewUtil.addIconWithText(context, detailsLayout, ResourceUtils.getString(R.string.no_alarm_history));
            convertView.setBackgroundColor(ResourceUtils.getColor(R.color.detail_title_bg));
            return;
        }

        TextView tv_status_time = createTitleView();
        LinearLayout.LayoutParams lp_time = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_time.leftMargin = ResourceUtils.getDimensionPixelSize(R.dimen.leftMarginSize);
        lp_time.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.topMarginSize);
        detailsLayout.addView(tv_status_time, lp_time);

        TextView tv_status = createAlarmView();

        LinearLayout.LayoutParams lp_status = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_status.leftMargin = ResourceUtils.getDimensionPixelSize(R.dimen.leftMarginSize);
        lp_status.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.topMarginSize);
        lp_status.bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.btMarginSize);


        String status = null;
        String alarm_history_type = CommonUtils.getJsonString(jsonObject, "history_type");
        JSONObject historyDataObj = CommonUtils.getJsonObjectField(jsonObject, "history_data");
        // Empty defaults keep the comparisons below working when history_data or its action is
        // absent. A status_change record without history_data ends in the unknown branch.
        String newStatus = "";
        String listName = "";
        if (historyDataObj != null) {
            newStatus = CommonUtils.getJsonString(historyDataObj, "new_status");
            JSONObject actionObj = CommonUtils.getJsonObjectField(historyDataObj, "action");
            if (actionObj != null) {
                listName = CommonUtils.getJsonString(actionObj, "notification_list_name");
            }
        }

        // The status label is attached in every case except a status change into alarm, where the
        // rule lines take its place.
        if (!"alarm".equals(newStatus) || !"status_change".equals(alarm_history_type)) {
            detailsLayout.addView(tv_status, lp_status);
        }

        if ("config_update".equals(alarm_history_type)) {
            status = CommonUtils.translate("config_update");// 配置更改状态
            tv_status.setText(status);
            tv_status.setTextColor(ResourceUtils.getColor(R.color.green));
            convertView.setBackgroundColor(ResourceUtils.getColor(R.color.detail_title_bg));
        } else if ("status_change".equals(alarm_history_type)) {// 状态改变
            // {"history_type":"status_change","history_data":{"new_status":"alarm"}}
            if ("alarm".equals(newStatus)) {// 状态为报警
                this.addAlarmRules(detailsLayout, historyDataObj);
                // In the alarm case the status label with its bottom margin is not added, so an
                // empty 12sp line follows the rules as bottom spacing.
                detailsLayout.addView(createDetailView());
                convertView.setBackgroundColor(ResourceUtils.getColor(R.color.red1));
            } else if ("inactive".equals(newStatus)) {// 状态为未启用
                status = CommonUtils.translate("suspend");// 挂起
                tv_status.setText(status);
                tv_status.setTextColor(ResourceUtils.getColor(R.color.yellow3));
                convertView.setBackgroundColor(ResourceUtils.getColor(R.color.yellow0));
            } else if ("insufficient".equals(newStatus)) {// 状态为数据不足
                status = CommonUtils.translate("alarm_insufficient");// 数据不足
                tv_status.setText(status);
                tv_status.setTextColor(ResourceUtils.getColor(R.color.yellow1));
                convertView.setBackgroundColor(ResourceUtils.getColor(R.color.yellow2));
            } else if ("ok".equals(newStatus)) {// 状态为OK
                status = CommonUtils.translate("alarm_rule_ok");// OK
                tv_status.setText(status);
                tv_status.setTextColor(ResourceUtils.getColor(R.color.green3));
                convertView.setBackgroundColor(ResourceUtils.getColor(R.color.green1));
            } else {
                status = CommonUtils.translate("unknow");
                tv_status.setText(status);
                tv_status.setTextColor(ResourceUtils.getColor(R.color.black1));
                convertView.setBackgroundColor(ResourceUtils.getColor(R.color.black2));
            }
        } else if ("trigger_action".equals(alarm_history_type)) {
            // listName comes from history_data.action.notification_list_name. When it is empty,
            // TextFormatUtil.orPlaceholder supplies the text after the colon.
            status = CommonUtils.translate("alarm_trigger_action") + ":" + TextFormatUtil.orPlaceholder(listName);// 触发策略动作
            tv_status.setText(status);
            tv_status.setTextColor(ResourceUtils.getColor(R.color.blue3));
            convertView.setBackgroundColor(ResourceUtils.getColor(R.color.blue1));
        } else {
            status = CommonUtils.translate("unknow");
            tv_status.setText(status);
            tv_status.setTextColor(ResourceUtils.getColor(R.color.black1));
            convertView.setBackgroundColor(ResourceUtils.getColor(R.color.black2));
        }

        // The time line is filled after the branches. Its italic typeface replaces the bold set by
        // createTitleView.
        tv_status_time.setText(CommonUtils.formatLabel(history_date));
        tv_status_time.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup viewgroup) {
        // Only a missing view needs inflating, because bindView clears and refills a recycled one.
        if (convertView == null) {
            this.setInflater(LayoutInflater.from(this.getContext()));
            convertView = this.getInflater().inflate(R.layout.listitem_resource_details, null, false);
        }

        JSONObject jsonObject = (JSONObject) this.getItem(position);
        bindView(convertView, jsonObject);
        return convertView;
    }
}// End AlarmHistoryAdapter
