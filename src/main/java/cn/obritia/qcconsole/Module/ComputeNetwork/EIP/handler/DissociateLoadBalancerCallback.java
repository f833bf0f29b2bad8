/*
 * Handles the DissociateEipsFromLoadBalancer reply and reports the outcome to the handler's
 * OperatorCallback.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.EIP.handler;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import org.json.JSONObject;

class DissociateLoadBalancerCallback implements JsonCallback {
  final EipDataOperatorHanlder owner;

  DissociateLoadBalancerCallback(EipDataOperatorHanlder eipDataOperatorHanlder) {
    this.owner = eipDataOperatorHanlder;
  }

  @Override
  public void onResult(int retCode, JSONObject jsonData) {
    if (retCode == ReturnCodes.SUCCESS) {
      // On success the binding is cleared from requestData, and the reply gets "job_mapping"
      // "true" and "job_statue" "updating" before it is reported as "CreateSnapshot".
      JsonHelper.putJsonQuietly(owner.requestData, "resource", null);
      JsonHelper.putJsonQuietly(jsonData, "job_mapping", "true");
      JsonHelper.putJsonQuietly(jsonData, "job_statue", "updating");
      owner.operatorCallback.onResponse(retCode, jsonData, "CreateSnapshot");
    } else {
      // Failure clears dissociateConfirmed so that a later status update does not start the
      // pending release, then reports the error under the stored operation.
      owner.dissociateConfirmed = false;
      owner.operatorCallback.onResponse(retCode, jsonData, owner.operation);
    }
  }
}
