/*
 * Receives the alarm-list response. It forwards every result to the owner's listener, and on
 * success it also passes the JSON to handleAlarmSet.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;

import org.json.JSONObject;

class AlarmCallback implements JsonCallback {
	final AlarmController owner;

	AlarmCallback(AlarmController alarmcontroller) {
		owner = alarmcontroller;
	}

	@Override
	public void onResult(int i, JSONObject jsonobject) {
		// The listener hears about failures as well. Only a successful result goes on to the
		// detail request.
		owner.listener.onResponse(i, jsonobject);
		if (i == ReturnCodes.SUCCESS)
			owner.handleAlarmSet(jsonobject);
	}
}
