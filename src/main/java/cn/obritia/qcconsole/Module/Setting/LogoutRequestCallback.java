/*
 * Continues the logout after the device removal request answers; it ignores the response, so a
 * failed removal still logs the user out.
 */
package cn.obritia.qcconsole.Module.Setting;

import org.json.JSONObject;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;

class LogoutRequestCallback implements JsonCallback {
	final LogoutConfirmListener listener;

	LogoutRequestCallback(LogoutConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(int responseCode, JSONObject result) {
		listener.activity.logout();
	}
}
