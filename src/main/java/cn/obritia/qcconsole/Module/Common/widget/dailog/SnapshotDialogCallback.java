/*
 * Host-side contract: supplies the resource ids to snapshot, and receives the API result and the
 * dismissal.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog;

import java.util.List;

import org.json.JSONObject;

public interface SnapshotDialogCallback {
    void onResult(int retCode, JSONObject resultJson);
    void onDismissed();

    List<String> getResources();
}
