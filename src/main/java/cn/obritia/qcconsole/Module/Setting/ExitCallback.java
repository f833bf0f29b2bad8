/*
 * Finishes a logout once the session info request for the main session returns. It clears all
 * sessions through ApiClient and the stored locks, sends the package-named exit broadcast, and
 * opens the guide screen.
 */
package cn.obritia.qcconsole.Module.Setting;

import android.content.Intent;

import cn.obritia.qcconsole.Module.Login.GuideActivity;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;

import org.json.JSONObject;

class ExitCallback implements JsonCallback {
	final LogoutResponseCallback callback;

	ExitCallback(LogoutResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResult(int responseCode, JSONObject result) {
		// Runs whatever the response code or body, so the exit goes ahead even when the request
		// failed.
		ApiClient.getInstance().clearAllSession();
		SettingManager.getInstance().clearLocks();
		Intent intent = new Intent(callback.activity.getActivity().getPackageName() + ".ExitListenerReceiver");
		this.callback.activity.getActivity().sendBroadcast(intent);
		Intent guideIntent = new Intent(this.callback.activity.getBaseContext(), GuideActivity.class);
		this.callback.activity.startActivity(guideIntent);
	}
}
