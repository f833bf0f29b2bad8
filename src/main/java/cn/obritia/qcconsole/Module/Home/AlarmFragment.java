/*
 * Shows a read-only list of monitoring alarms gathered from several zones. The creator passes one
 * string argument holding JSON objects joined by "_warn_". onCreateView splits it, and parseAlarms
 * turns each alarm into a map of display fields appended to items. The rows are then sorted by
 * update time, and initRefreshView binds them to an AlarmAdapter. Pull-to-refresh is switched off,
 * so onRefresh and loadData do nothing.
 */
package cn.obritia.qcconsole.Module.Home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.obritia.qcconsole.Module.Common.BasePullRefreshSupport4Fragment;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmFragment extends BasePullRefreshSupport4Fragment {
    private ListView listView;
    private AlarmAdapter adapter;
    private String zoneWarnJson;
    /**
     * Rows built by parseAlarms, one Map per alarm. The list is created anew in each onCreateView
     * and handed to the adapter.
     */
    List<Object> items;

    @Override
    public void onRefresh() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onInitViews() {
        refreshView.setPullToRefreshEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_zone_alarm, container, false);
        Bundle arguments = getArguments();
        // An empty value skips parsing and sorting, so items stays empty and the list shows its
        // empty view.
        zoneWarnJson = arguments.getString("zoneWarnJsonData");
        items = new ArrayList<>();
        if (!TextFormatUtil.isEmpty(zoneWarnJson)) {
            try {
                // Example: "{zone A json}_warn_{zone B json}" gives two segments, each parsed as
                // its own JSONObject. A segment that fails to parse ends the loop, but rows
                // already added are kept and sorting still runs.
                String[] arrayStr = zoneWarnJson.split("_warn_");
                for (String str : arrayStr) {
                    parseAlarms(new JSONObject(str));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Rows from all zones are ordered together by the updateTime field only after every
            // segment is parsed.
            CommonUtils.sortListByField(items, "updateTime");
        }
        initRefreshView(layout);
        return layout;
    }

    private void parseAlarms(JSONObject json) {
        if (json == null) {
            return;
        }
        // Each alarm in alarm_set becomes one row even when none of its rules has status "alarm";
        // its alarmContent is then an empty string.
        JSONArray alarmSet = CommonUtils.getJsonArray(json, "alarm_set");
        if (alarmSet != null) {
            String zoneKey = CommonUtils.getJsonString(json, "zoneKey");
            for (int i = 0; i < alarmSet.length(); i++) {
                Map<String, Object> alarmItem = new HashMap<>();
                JSONObject alarm = CommonUtils.getJsonObjectAt(alarmSet, i);
                JSONObject resource = CommonUtils.getJsonObjectField(alarm, "resource");
                String updateTime = CommonUtils.getJsonString(alarm, "update_time");
                String resourceName = CommonUtils.getJsonString(resource, "resource_name");
                String resourceId = CommonUtils.getJsonString(resource, "resource_id");
                StringBuffer alarmContent = new StringBuffer();
                JSONArray rules = CommonUtils.getJsonArray(alarm, "rules");
                for (int j = 0; j < rules.length(); j++) {
                    JSONObject rule = CommonUtils.getJsonObjectAt(rules, j);
                    String status = CommonUtils.getJsonString(rule, "status");
                    // Only rules with status "alarm" add text, with a newline between rules but
                    // none before the first.
                    if ("alarm".equals(status)) {
                        if (alarmContent.length() > 0) {
                            alarmContent.append("\n");
                        }
                        String conditionType = CommonUtils.getJsonString(rule, "condition_type");
                        String thresholds = CommonUtils.getJsonString(rule, "thresholds");
                        // The meter name gets an "_m" suffix and its hyphens become underscores
                        // before translation; for example "cpu-util" becomes "cpu_util_m". The
                        // same key is passed to formatValue together with the data processor.
                        String meter = CommonUtils.getJsonString(rule, "meter") + "_m";
                        String processor = CommonUtils.getJsonString(rule, "data_processor");
                        meter = meter.replaceAll("-", "_");
                        alarmContent.append("\"").append(CommonUtils.translate(meter)).append("\"").append(ResourceUtils.getString(R.string.is));
                        alarmContent.append(" ").append(CommonUtils.translate(conditionType)).append(" ").append(thresholds).append(CommonUtils.formatValue(meter, processor));
                    }
                }
                alarmItem.put("item_title", CommonUtils.translate(zoneKey));
                // The colour is looked up by the zone key plus "_color"; a result of 0 falls back
                // to R.color.special.
                int colorId = CommonUtils.getColorId(zoneKey + "_color");
                if (colorId == 0) colorId = R.color.special;
                alarmItem.put("item_color", colorId);
                alarmItem.put("zoneKey", zoneKey);
                alarmItem.put("updateTime", updateTime);
                alarmItem.put("resourceName", resourceName);
                alarmItem.put(Constants.RESOURCE_ID, resourceId);
                alarmItem.put("alarmContent", alarmContent.toString());
                items.add(alarmItem);
            }
        }
    }
    private void initRefreshView(View root) {
        listView = (ListView) root.findViewById(R.id.alarmListView);
        // The adapter and the click listener both receive this fragment. The activity's empty view
        // is attached to the list afterwards.
        adapter = new AlarmAdapter(this,getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AlarmItemClickListener(this));
        this.getCompatActivity().setListEmptyView(listView);
    }
}
