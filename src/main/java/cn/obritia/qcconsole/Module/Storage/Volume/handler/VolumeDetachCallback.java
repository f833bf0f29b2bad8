/*
 * Handles one DetachVolumes reply. A success is tagged with job_mapping "true" and job_statue
 * "detaching", forwarded under the "CreateSnapshot" label and counted through onDetachFinished. A
 * failure is forwarded under "Delete" and is not counted, so the volume's resources stay in place.
 */
package cn.obritia.qcconsole.Module.Storage.Volume.handler;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import java.util.List;

import org.json.JSONObject;

class VolumeDetachCallback implements JsonCallback {
	final VolumeDataOperatorHanlder handler;
	final List volumeIds;

	VolumeDetachCallback(VolumeDataOperatorHanlder handler, List volumeIds) {
		this.handler = handler;
		this.volumeIds = volumeIds;
	}

	@Override
	public void onResult(int bizCode, JSONObject result) {
		if (bizCode == ReturnCodes.SUCCESS) {
			JsonHelper.putJsonQuietly(result, "job_mapping", "true");
			JsonHelper.putJsonQuietly(result, "job_statue", "detaching");
			handler.callback2.onResponse(bizCode, result, "CreateSnapshot");
			handler.onDetachFinished(volumeIds);
		} else {
			handler.callback2.onResponse(bizCode, result, "Delete");
		}
	}
}
