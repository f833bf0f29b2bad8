/*
 * Runs a two-step alarm lookup for one instance. loadHistory requests the alarm list using the
 * current offset and pageSize, and AlarmCallback passes a successful result to handleAlarmSet.
 * handleAlarmSet either reports an empty history at once or requests the detail of the first
 * alarm. AlarmHistoryCallback then turns that detail into one list item through getAlarmHistory.
 * The listener receives onResponse for the list call and onResponseWithDetail for the final item.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.BuzHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlarmController {
	public int pageSize = 10;
	public int offset = 0;
	ResponseListener listener;


	public AlarmController(ResponseListener listener) {
		this.listener = listener;
	}

	void handleAlarmSet(JSONObject jsonObject) {
		JSONArray alarmSetArr = CommonUtils.getJsonArray(jsonObject, "alarm_set");
		// With no alarms, no second request is made. Success is reported with an empty JSON object
		// and a placeholder item.
		if (alarmSetArr == null || alarmSetArr.length() < 1) {
			listener.onResponseWithDetail(ReturnCodes.SUCCESS, new JSONObject(), getAlarmHistory(null));
		}else {
			JSONObject alarmObj = CommonUtils.getJsonObjectAt(alarmSetArr, 0);
			String alarmId = CommonUtils.getJsonString(alarmObj, "alarm_id");
			requestAlarmDetail(alarmId);
		}
	}

	/**
	 * Returns the first record of alarm_history_set tagged with list item type "30". If jsonObject
	 * is null or holds no records, it returns a placeholder of the same type instead. In both
	 * cases the title is set to the localized alarm-history string.
	 */
	JSONObject getAlarmHistory(JSONObject jsonObject) {
		String alarmHistory = ResourceUtils.getString(R.string.alarm_history);
		JSONObject alarmHistoryObj;
		if (jsonObject != null) {
			JSONArray historyArray = CommonUtils.getJsonArray(jsonObject, "alarm_history_set");
			if (historyArray != null && historyArray.length() > 0) {
				alarmHistoryObj = CommonUtils.getJsonObjectAt(historyArray, 0);
				JsonHelper.putJsonQuietly(alarmHistoryObj, "lstitem_type", "30");
			} else {
				alarmHistoryObj = createPlaceholderItem(alarmHistory);
			}
		} else {
			alarmHistoryObj = createPlaceholderItem(alarmHistory);
		}
		JsonHelper.putJsonQuietly(alarmHistoryObj, "title", alarmHistory);
		return alarmHistoryObj;
	}

	// 请求告警记录
	private void requestHistory(String instanceId) {
		BuzHelper.describeAlarms("", instanceId, offset, pageSize, new AlarmCallback(this));
	}

	// 请求告警详情
	private void requestAlarmDetail(String alarmId) {
		// Offset 0 and limit 1 fetch a single record, which matches getAlarmHistory reading only
		// index 0.
		BuzHelper.describeAlarmHistory("", alarmId, 0, 1, new AlarmHistoryCallback(this));
	}

	private JSONObject createPlaceholderItem(String title) {
		JSONObject item = new JSONObject();
		JsonHelper.putJsonQuietly(item, "lstitem_type", "30");
		JsonHelper.putJsonQuietly(item, "title", title);
		return item;
	}

	public void loadHistory(String instanceId) {
		requestHistory(instanceId);
	}

}
