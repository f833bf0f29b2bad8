/*
 * Touch listener for the settings list that consumes nothing: returning false lets the list handle
 * scrolling and item clicks as usual.
 */
package cn.obritia.qcconsole.Module.Setting;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
	final SettingHomeActivity activity;

	ListTouchListener(SettingHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		return false;
	}
}
