/*
 * Receives alarm results: either the raw response alone, or the response together with one
 * alarm-history item.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import org.json.JSONObject;

public interface ResponseListener {
	void onResponse(int i, JSONObject jsonobject);
	void onResponseWithDetail(int i, JSONObject jsonobject, JSONObject alarmHistory);
}
