/*
 * Reports a DeleteVolumes reply to the volume handler's callback2: on success the first volume id
 * is marked as deleted, and every reply, success or not, is then forwarded as a "Delete" response.
 */
package cn.obritia.qcconsole.Module.Storage.Volume.handler;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.cache.Constants;

import java.util.List;

import org.json.JSONObject;

class VolumeDeleteCallback implements JsonCallback {
	final VolumeDataOperatorHanlder handler;
	final List volumeIds;

	VolumeDeleteCallback(VolumeDataOperatorHanlder handler, List volumeIds) {
		this.handler = handler;
		this.volumeIds = volumeIds;
	}

	@Override
	public void onResult(int bizCode, JSONObject result) {
		if (bizCode == ReturnCodes.SUCCESS) {
			handler.callback2.onItemToggled((String) volumeIds.get(0), Constants.STATE_DELETED, false);
		}

		handler.callback2.onResponse(bizCode, result, "Delete");
	}
}
