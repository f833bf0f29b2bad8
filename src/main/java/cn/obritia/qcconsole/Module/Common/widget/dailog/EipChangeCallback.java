/*
 * Receives the outcome of an EIP change request and each closing of its dialogs.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog;

import org.json.JSONObject;

public interface EipChangeCallback {
    public void onResult(int responseStatus, JSONObject jsonObject, String resourceID, String opsName);
    public void onDismissed();
}
