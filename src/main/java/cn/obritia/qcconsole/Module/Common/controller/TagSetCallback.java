/*
 * Receives the tag list result and, only for a success code, passes its tag_set array to the
 * controller, which builds the tag filter tab; other codes are ignored.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class TagSetCallback implements JsonCallback {
  final SearchFilterController owner;
  TagSetCallback (SearchFilterController owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(int code, JSONObject data) {
    if (ReturnCodes.SUCCESS == code) {
      JSONArray array = JsonHelper.getJsonArrayField(data, "tag_set");
      owner.addTagFilter(array);
    }
  }
}
