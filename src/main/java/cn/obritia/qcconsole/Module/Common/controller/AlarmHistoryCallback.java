/*
 * Completes the alarm lookup by forwarding the detail response, plus the history item built from
 * it, to the owner's listener.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;

import org.json.JSONObject;

class AlarmHistoryCallback implements JsonCallback {
	final AlarmController owner;

	AlarmHistoryCallback(AlarmController alarmcontroller) {
		owner = alarmcontroller;
	}

	@Override
	public void onResult(int i, JSONObject jsonobject) {
		// Runs for any result code. A null or record-less response yields the placeholder item.
		owner.listener.onResponseWithDetail(i, jsonobject, owner.getAlarmHistory(jsonobject));
	}
}
