/*
 * Result callback for the device-removal API call that logs out through the home activity whatever
 * return code or JSON arrives.
 */
package cn.obritia.qcconsole.Module.Setting.gusturelock;

import org.json.JSONObject;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;

class RemoveDeviceCallback implements JsonCallback {
	final RemoveDeviceClickListener parent;

	RemoveDeviceCallback(RemoveDeviceClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(int ret_code, JSONObject json) {
		// Goes through the click listener's parent HomeItemClickListener to reach the
		// LockHomeActivity.
		parent.parent.home.logout();
	}
}
