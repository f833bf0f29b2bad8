/*
 * Callback contract delivering an integer code and a parsed JSON object.
 */
package cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonCallback {
	void onResult(int code, JSONObject json) throws JSONException;
}
