/*
 * Shows one resource's alarm history as a pull-to-refresh list, loaded in two steps. onCreateView
 * opens the loading dialog and asks for the resource's alarm policies. AlarmSetCallback hands them
 * to onAlarmSetLoaded, which keeps the first alarm ID and asks for its history.
 * AlarmHistoryCallback hands that to onHistoryLoaded, which adds to historyItems and refreshes the
 * adapter. A refresh asks again for the stored alarmId's history without fetching the policies.
 * The dialog is closed when there are no policies, when history is filled, when a request fails,
 * or when state is saved.
 */
package cn.obritia.qcconsole.Module.Alarm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.obritia.qcconsole.Module.Common.BasePullRefreshSupport4Fragment;
import cn.obritia.qcconsole.Module.Common.adapter.AlarmHistoryAdapter;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.BuzHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceAlarmHistoryFragment extends BasePullRefreshSupport4Fragment {
    private ListView listView;
    private AlarmHistoryAdapter adapter;
    /**
     * Package-private so that AlarmHistoryCallback can clear it before page 0 is filled.
     */
    List<Object> historyItems;

    private int[] filterLabelIds = {
            2131492998,
            2131492999,
            2131493001,
            2131493000
    };
    private int selectedIndex = 0;

    private String resourceId;
    private String zoneId;
    /**
     * Taken from the first policy. It stays null until onAlarmSetLoaded runs, so a refresh before
     * then passes a null ID to the history request.
     */
    private String alarmId;

    private void initRefreshView(View view) {
        listView = (ListView) view.findViewById(R.id.resource_alarm_lv);
        // The adapter is built from historyItems, so onCreateView must create the list before this
        // runs.
        adapter = new AlarmHistoryAdapter(getActivity(), historyItems);
        listView.setAdapter(adapter);
        getCompatActivity().setListEmptyView(listView);
    }

    /**
     * 获取指定资源的告警策略
     */
    private void requestAlarmSet(String zoneId, String resourceId) {
        // 指定资源获取告警ID
        BuzHelper.describeAlarms(zoneId, resourceId, pageIndex, pageSize, new AlarmSetCallback(this, zoneId));
    }

    void onAlarmSetLoaded(String zoneId, JSONObject jsonData) {
        JSONArray alarms = CommonUtils.getJsonArray(jsonData, "alarm_set");
        // A missing or empty alarm_set ends the chain here and leaves the list empty.
        if (alarms == null || alarms.length() < 1) {
            LoadingDialogUtil.dismissLoading();
            return;
        }

        // 默认选取第一条
        JSONObject firstAlarm = CommonUtils.getJsonObjectAt(alarms, 0);
        alarmId = CommonUtils.getJsonString(firstAlarm, "alarm_id");

        // 获取数据
        requestHistory(alarmId);
    }


    /**
     * 填充告警历史
     */
    void onHistoryLoaded(JSONObject jsonData) {
        if (null != jsonData) {
            List<Object> logs = new ArrayList<>();
            JSONArray jsLogs = CommonUtils.getJsonArray(jsonData, "alarm_history_set");
            // Each page is sorted by create_time on its own before it is appended. Order therefore
            // holds within a page, not across pages.
            for (int i = 0; i < jsLogs.length(); i++) {
                logs.add(CommonUtils.getJsonObjectAt(jsLogs, i));
            }
            CommonUtils.sortListByField(logs, "create_time");
            historyItems.addAll(logs);
            adapter.notifyDataSetChanged();
        }
        LoadingDialogUtil.dismissLoading();
    }

    private void requestHistory(String alarmId) {
        BuzHelper.describeAlarmHistoryByType(zoneId, alarmId, pageIndex, pageSize, new AlarmHistoryCallback(this));
    }

    @Override
    public void loadData() {
        // 获取数据
        requestHistory(alarmId);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LoadingDialogUtil.showLoading(getContext(), null);
        View rootView = inflater.inflate(R.layout.fragment_alarm_module, container, false);

        // 获取模块信息
        Bundle dataIntent = getArguments();
        resourceId = dataIntent.getString(Constants.RESOURCE_ID);
        zoneId = dataIntent.getString(Constants.ZONE_KEY);

        // 初始化数据列表
        historyItems = new ArrayList<>();

        // 请求数据
        requestAlarmSet(zoneId, resourceId);
        initRefreshView(rootView);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LoadingDialogUtil.dismissLoading();
    }
}
