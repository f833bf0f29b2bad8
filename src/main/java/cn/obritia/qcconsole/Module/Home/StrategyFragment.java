/*
 * Lists the alarm rules set on one resource. onCreateView reads the zone key and resource id from
 * the fragment arguments, sets up the list, and sends a DescribeAlarms request whose response is
 * handled by StrategyCallback. parseAlarms turns a response into rows, one map per rule of each
 * kept policy. Pull-to-refresh and loadData both send the same request again, using the base
 * class's pageIndex and pageSize.
 */
package cn.obritia.qcconsole.Module.Home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BasePullRefreshSupport4Fragment;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StrategyFragment extends BasePullRefreshSupport4Fragment  {

    private ListView listView;
    /**
     * These are the rows shown by the adapter, which holds this same list, so rows added here
     * appear after notifyDataSetChanged.
     */
    List<Object> items;
    private StrategyAdapter adapter;
    private String zoneKey;
    private String resourceId;

    private void initRefreshView(View view) {
        listView = (ListView) view.findViewById(R.id.list_view);
        items = new ArrayList();
        adapter = new StrategyAdapter(this, getActivity(), items);
        listView.setAdapter(adapter);
        getCompatActivity().setListEmptyView(listView);
    }

    /**
     * Filters by resource id and usage "alarm" for the client's user id, with pageIndex sent as
     * OFFSET and pageSize as LIMIT.
     */
    private void requestAlarms(String zoneKey,String resourceId) {
        Map parameters = new HashMap();
        parameters.put(Constants.ACTION, "DescribeAlarms");
        parameters.put(Constants.ROOT_USER, ApiClient.getInstance().getUserId());
        parameters.put(Constants.OFFSET, pageIndex + "");
        parameters.put(Constants.LIMIT, pageSize + "");
        parameters.put(Constants.VERBOSE, "1");
        parameters.put("resource", resourceId);
        parameters.put("usage", "alarm");

        ApiClient.getInstance().callApi(parameters, new StrategyCallback(this));
    }

    /**
     * This expects both alarm_set and each item's rules to be present, since their lengths are
     * read without a null check.
     */
    void parseAlarms(JSONObject data) {
        if (data != null) {
            JSONArray alarmSet = CommonUtils.getJsonArray(data, "alarm_set");
            String thisZoneKey = CommonUtils.getJsonString(data, "zoneKey");
            for (int i = 0; i < alarmSet.length(); i++) {
                JSONObject item = CommonUtils.getJsonObjectAt(alarmSet, i);
                JSONObject policy=CommonUtils.getJsonObjectField(item,"policy");
                // Only items whose policy has a usage other than "alarm" are skipped; an item with
                // no policy object is kept.
                if(policy!=null&&!"alarm".equals(CommonUtils.getJsonString(policy,"usage"))){
                    continue;
                }
                String policyType= CommonUtils.getJsonString(policy,"alarm_policy_type");
                JSONArray rules = CommonUtils.getJsonArray(item, "rules");
                for (int j = 0; j < rules.length(); j++) {
                    Map alarmItem=new HashMap<>();
                    JSONObject rule = CommonUtils.getJsonObjectAt(rules, j);
                    String status=CommonUtils.getJsonString(rule,"status");
                    String conditionType = CommonUtils.getJsonString(rule, "condition_type");
                    String thresholds = CommonUtils.getJsonString(rule, "thresholds");
                    // The meter key gets an "_m" suffix and its hyphens become underscores, so
                    // "x-y" becomes "x_y_m". That key then drives translation and value
                    // formatting.
                    String meter = CommonUtils.getJsonString(rule, "meter")+"_m";
                    String data_processor = CommonUtils.getJsonString(rule, "data_processor");
                    String consecutive_periods = CommonUtils.getJsonString(rule, "consecutive_periods");
                    String meterKey = meter.replaceAll("-", "_");
                    alarmItem.put("status",status);
                    alarmItem.put("condition_type",conditionType);
                    alarmItem.put("policy_type",policyType);
                    alarmItem.put("thresholds",thresholds);
                    alarmItem.put("consecutive_periods",consecutive_periods);
                    alarmItem.put("localMeter", CommonUtils.translate(meterKey));
                    alarmItem.put("meter", meterKey);
                    alarmItem.put("local_condition_type", CommonUtils.translate(conditionType));
                    // The meter key and data_processor together choose how the value is formatted
                    // for display.
                    alarmItem.put("local_conditon_key", CommonUtils.formatValue(meterKey, data_processor));

                    items.add(alarmItem);
                }
            }
            // The adapter is notified once, after every rule of every item has been appended.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadData() {
        // Initial load and refresh share one path.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        requestAlarms(zoneKey, resourceId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qc_listview_activity, container, false);
        zoneKey = (String) getArguments().getString(Constants.ZONE_KEY);
        resourceId = (String) getArguments().getString(Constants.RESOURCE_ID);
        initRefreshView(view);
        requestAlarms(zoneKey,resourceId);
        return view;
    }
}
