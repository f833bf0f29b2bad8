/*
 * Forwards a tap on the save button to the cloud switch screen, which stores the checked entry and
 * closes the screen.
 */
package cn.obritia.qcconsole.Module.Setting;

import android.view.View;

class CloudSaveClickListener implements View.OnClickListener {
	final SettingCloudSwitchActivity activity;

	CloudSaveClickListener(SettingCloudSwitchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.saveAndFinish();
	}
}
