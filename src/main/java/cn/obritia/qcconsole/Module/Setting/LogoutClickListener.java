/*
 * Opens the logout confirmation dialog when the settings screen's logout button is tapped.
 */
package cn.obritia.qcconsole.Module.Setting;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
	final SettingHomeActivity activity;

	LogoutClickListener(SettingHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showLogoutDialog();
	}
}
