/*
 * Handles the ModifyRouterAttributes reply for a router-bound EIP and runs updateRouters on each
 * success.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.EIP.handler;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import org.json.JSONObject;

class UpdateRoutersCallback implements JsonCallback {
  final EipDataOperatorHanlder owner;

  UpdateRoutersCallback(EipDataOperatorHanlder eipDataOperatorHanlder) {
    this.owner = eipDataOperatorHanlder;
  }

  @Override
  public void onResult(int retCode, JSONObject jsonData) {
    if (retCode == ReturnCodes.SUCCESS) {
      owner.updateRouters();
      // A plain Dissociate reports now; when a release is pending, fetchWithBody carries it on
      // after the status settles.
      if (!owner.dissociateConfirmed) {
        JsonHelper.putJsonQuietly(owner.requestData, "resource", null);
        JsonHelper.putJsonQuietly(jsonData, "job_statue", "updating");
        owner.operatorCallback.onResponse(retCode, jsonData, owner.operation);
      }
    } else {
      // Failure clears dissociateConfirmed so that no release follows, and reports the error.
      owner.dissociateConfirmed = false;
      owner.operatorCallback.onResponse(retCode, jsonData, owner.operation);
    }
  }
}
