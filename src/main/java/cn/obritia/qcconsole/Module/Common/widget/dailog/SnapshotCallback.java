/*
 * Tags every CreateSnapshots reply, whatever its return code, with job_mapping, job_statue and the
 * first requested resource id, then passes it to the host's onResult.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog;

import java.util.List;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.cache.Constants;

import org.json.JSONObject;

class SnapshotCallback implements JsonCallback {
    final CreateSnapshotServiceDialog dialog;
    final List resources;
    SnapshotCallback(CreateSnapshotServiceDialog dialog, List resources) {
        this.dialog = dialog;
        this.resources = resources;
    }
    @Override
    public void onResult(int retCode, JSONObject resultJson) {
        JsonHelper.putJsonQuietly(resultJson, "job_mapping",
                "true");
        JsonHelper.putJsonQuietly(resultJson, "job_statue",
                "creatingsnapshot");
        // Throws IndexOutOfBoundsException if the resource list is empty.
        JsonHelper.putJsonQuietly(resultJson,
                Constants.RESOURCE_ID, resources.get(0));
        dialog.callback.onResult(retCode, resultJson);
    }

}
