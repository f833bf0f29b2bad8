/*
 * Passes the code and JSON reply of a snapshot list request straight to the handler's
 * onDataLoaded, with no checks of its own.
 */
package cn.obritia.qcconsole.Module.Storage.Snapshot.handler;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;

import org.json.JSONObject;

class SnapshotRefreshCallback implements JsonCallback {
	final SnapshotDataHandler handler;

	SnapshotRefreshCallback(SnapshotDataHandler snapshotdatahandler) {
		this.handler = snapshotdatahandler;
	}

	@Override
	public void onResult(int code, JSONObject result) {
		handler.onDataLoaded(code, result);
	}
}
