/*
 * Forwards a tap on the add icon to the cloud switch screen, which appends a new editable private
 * entry.
 */
package cn.obritia.qcconsole.Module.Setting;

import android.view.View;

class CloudAddClickListener implements View.OnClickListener {
	final SettingCloudSwitchActivity activity;

	CloudAddClickListener(SettingCloudSwitchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.addPrivateItem();
	}
}
