/*
 * Handles the reply to a snapshot lookup by id: on success it collects the returned snapshots and
 * shows the first one through the handler's showInfo, and otherwise it shows a toast with the
 * message from the reply.
 */
package cn.obritia.qcconsole.Module.Storage.Snapshot.handler;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class SnapshotDetailCallback implements JsonCallback {
	final SnapshotDataHandler handler;

	SnapshotDetailCallback(SnapshotDataHandler snapshotdatahandler) {
		this.handler = snapshotdatahandler;
	}

	@Override
	public void onResult(int code, JSONObject result) {
		if (code == ReturnCodes.SUCCESS) {
			List listData = new ArrayList();
			SnapshotDataHandler.collectSnapshots(result, listData);
			JSONObject snapshotInfo = null;
			// A success whose snapshot_set yields no items is still reported to the user, as an
			// unexpected-data toast.
			if (listData.size() > 0) {
				snapshotInfo = (JSONObject) listData.get(0);
				handler.showInfo(handler.getContext(), snapshotInfo);
			} else {
				CommonUtils.showToast(handler.getContext(), code, ResourceUtils.getString(R.string.toast_unexpected_dataSet), 0);
			}
		} else {
			CommonUtils.showToast(handler.getContext(), code, CommonUtils.getJsonString(result, "message"), 1);
		}
	}
}
