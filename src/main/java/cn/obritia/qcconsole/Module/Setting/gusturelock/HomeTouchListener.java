/*
 * Touch listener for the home list that returns false on every event, so the event is not consumed
 * and the list still scrolls and reports item clicks.
 */
package cn.obritia.qcconsole.Module.Setting.gusturelock;

import android.view.MotionEvent;
import android.view.View;

class HomeTouchListener implements View.OnTouchListener {
	final LockHomeActivity home;

	HomeTouchListener(final LockHomeActivity home) {
		this.home = home;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
