/*
 * Handles the UpdateRouters reply that finishes a router dissociation.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.EIP.handler;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import org.json.JSONObject;

class OperationCallback implements JsonCallback {
  final EipDataOperatorHanlder owner;

  OperationCallback(EipDataOperatorHanlder eipDataOperatorHanlder) {
    this.owner = eipDataOperatorHanlder;
  }

  @Override
  public void onResult(int retCode, JSONObject jsonData) {
    if (retCode == ReturnCodes.SUCCESS) {
      // Success only clears the stored binding; UpdateRoutersCallback has already reported unless
      // a release is pending.
      JsonHelper.putJsonQuietly(owner.requestData, "resource", null);
    } else {
      // Failure drops any pending release and reports the error under the stored operation.
      owner.dissociateConfirmed = false;
      owner.operatorCallback.onResponse(retCode, jsonData, owner.operation);
    }
  }
}
