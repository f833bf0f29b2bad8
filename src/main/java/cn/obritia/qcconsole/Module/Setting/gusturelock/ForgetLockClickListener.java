/*
 * Dialog button handler used by the lock login screen: a press on the positive button makes that
 * activity finish with its forgot-lock result, and every other button does nothing.
 */
package cn.obritia.qcconsole.Module.Setting.gusturelock;

import android.content.DialogInterface;

class ForgetLockClickListener implements DialogInterface.OnClickListener {
	final LockLoginActivity activity;

	ForgetLockClickListener(LockLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				activity.returnForgetLock();
				break;
		}
	}
}
