/*
 * Handles the logout confirmation dialog. On the positive button it first asks the server to
 * remove this device when a device id is stored, and then logs out.
 */
package cn.obritia.qcconsole.Module.Setting;

import android.content.DialogInterface;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;

import java.util.HashMap;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final SettingHomeActivity activity;

	LogoutConfirmListener(SettingHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface ddialog, int which) {
		// -1 is DialogInterface.BUTTON_POSITIVE; any other button leaves the user logged in.
		if (which == -1) {
			String tempId = SettingManager.getInstance().getCurrentId();
			if (tempId != null) {
				final HashMap<String, String> params = new HashMap<String, String>() {
					{
						put("action", "RemoveMobileDevice");
						put("device_token", SettingManager.getInstance().getCurrentId());
					}
				};
				// LogoutRequestCallback calls logout() once the removal request answers.
				ApiClient.getInstance().callApi(params, new LogoutRequestCallback(this));
			} else {
				this.activity.logout();
			}
		}
	}
}
