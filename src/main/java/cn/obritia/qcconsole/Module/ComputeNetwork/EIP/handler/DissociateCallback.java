/*
 * Handles the DissociateEips reply for an EIP bound to an instance and reports the outcome to the
 * handler's OperatorCallback.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.EIP.handler;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import org.json.JSONObject;

class DissociateCallback implements JsonCallback {
  final EipDataOperatorHanlder owner;

  DissociateCallback(EipDataOperatorHanlder eipDataOperatorHanlder) {
    this.owner = eipDataOperatorHanlder;
  }

  @Override
  public void onResult(int retCode, JSONObject jsonData) {
    if (retCode == ReturnCodes.SUCCESS) {
      // On success the binding is cleared from requestData and the reply is marked "updating"
      // before it is reported under the name "CreateSnapshot".
      JsonHelper.putJsonQuietly(owner.requestData, "resource", null);
      JsonHelper.putJsonQuietly(jsonData, "job_statue", "updating");
      owner.operatorCallback.onResponse(retCode, jsonData, "CreateSnapshot");
    } else {
      // Failure clears the flag so that no release follows.
      owner.dissociateConfirmed = false;
      owner.operatorCallback.onResponse(retCode, jsonData, owner.operation);
    }
  }
}
