package cn.obritia.qcconsole.Module.Setting;

import android.content.Intent;

import cn.obritia.qcconsole.Module.Login.GuideActivity;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import org.json.JSONObject;

/**
 * Second logout step, run after the server logout returns.
 */
class LogoutResponseCallback implements JsonCallback {
	final SettingHomeActivity activity;

	LogoutResponseCallback(SettingHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int responseCode, JSONObject result) {
		String sessionid = ApiClient.getInstance().getSubSessionKey();
		// With a sub session key, the sub-user session just ended: it is cleared, the main
		// session key is read back and that session is logged out too; ExitCallback finishes the
		// exit. Otherwise everything is cleared here.
		if (!TextFormatUtil.isEmpty(sessionid)) {
			ApiClient.getInstance().clearSubUserSession();
			ApiClient.getInstance().getSessionKey();
			ApiClient.getInstance().requestSessionInfo(new ExitCallback(this));
		} else {
			ApiClient.getInstance().clearAllSession();
			SettingManager.getInstance().clearLocks();
			// The action is package name plus ".ExitListenerReceiver"; receivers must listen for
			// that exact string.
			Intent intent = new Intent(this.activity.getActivity().getPackageName() + ".ExitListenerReceiver");
			this.activity.getActivity().sendBroadcast(intent);
			Intent guideIntent = new Intent(this.activity.getBaseContext(), GuideActivity.class);
			this.activity.startActivity(guideIntent);
		}
	}
}
