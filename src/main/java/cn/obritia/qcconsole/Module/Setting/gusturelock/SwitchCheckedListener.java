/*
 * Forwards each checked change of the home list's switch to the adapter, which stores it as the
 * secondary lock code string.
 */
package cn.obritia.qcconsole.Module.Setting.gusturelock;

import android.widget.CompoundButton;

class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final LockHomeAdapter adapter;

	SwitchCheckedListener(final LockHomeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.saveSwitchState(isChecked);
	}
}
