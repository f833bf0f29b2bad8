/*
 * Delivers the reply to the single-row query that fetchWithBody starts, turning it into a list of
 * JSON items for the OperatorCallback captured at that call.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.EIP.handler;

import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;

import java.util.ArrayList;

import org.json.JSONObject;

class ListResultCallback implements JsonCallback {
  final EipDataOperatorHanlder owner;
  final OperatorCallback callback;

  ListResultCallback(EipDataOperatorHanlder eipDataOperatorHanlder, OperatorCallback callback) {
    this.owner = eipDataOperatorHanlder;
    this.callback = callback;
  }

  @Override
  public void onResult(int retCode, JSONObject jsonData) {
    // Only a successful reply is delivered; a failure reports nothing, so the row keeps the status
    // that fetchWithBody already wrote.
    if (retCode == ReturnCodes.SUCCESS) {
      ArrayList<JSONObject> jsonDataList = new ArrayList<>();

      // Items are picked out with the handler's resourceId, the same one used to build the query.
      BuzConfigHelper.addDataItems(owner.resourceId, jsonData, jsonDataList);
      callback.onListLoaded(jsonDataList);
    }
  }
}
