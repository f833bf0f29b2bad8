/*
 * Handles the ReleaseEips reply: on success it marks the released ids as deleted in the list, and
 * it passes the raw reply to the handler's callback on every outcome.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.EIP.handler;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.cache.Constants;

import java.util.List;

import org.json.JSONObject;

class ReleaseCallback implements JsonCallback {
  final EipDataOperatorHanlder owner;
  /**
   * The EIP id that releaseEip passes in.
   */
  final String resourceId;
  final List eipIds;

  ReleaseCallback(EipDataOperatorHanlder eipDataOperatorHanlder, String resourceId, List eipIds) {
    this.owner = eipDataOperatorHanlder;
    this.resourceId = resourceId;
    this.eipIds = eipIds;
  }

  @Override
  public void onResult(int retCode, JSONObject jsonData) {
    if (retCode == ReturnCodes.SUCCESS) {
      JSONObject item = new JSONObject();
      JsonHelper.putJsonQuietly(item, owner.getResourceKey(), resourceId);
      JsonHelper.putJsonQuietly(item, "status", Constants.STATE_DELETED);
      // Every id in eipIds is set to the deleted state under the getResourceKey() field.
      owner.operatorCallback.onMultiSelect(owner.getResourceKey(), eipIds, Constants.STATE_DELETED,
        true);
    }
    // Runs for success and failure alike, under the stored operation name.
    owner.operatorCallback.onResponse(retCode, jsonData, owner.operation);
  }
}
