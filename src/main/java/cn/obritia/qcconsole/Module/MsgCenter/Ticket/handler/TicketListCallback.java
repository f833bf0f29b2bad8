/*
 * Handles the single-ticket lookup started by TicketDataHandler.showDialog: the first ticket found
 * opens in the detail screen, an empty result shows a fixed message, and a failed call shows the
 * server's message.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket.handler;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class TicketListCallback implements JsonCallback {

  final TicketDataHandler handler;

  TicketListCallback(TicketDataHandler dataHandler) {
      handler = dataHandler;
  }

  @Override
  public void onResult(int retCode, JSONObject resultJson) {
      if (retCode == ReturnCodes.SUCCESS)
      {
          List list = new ArrayList();
          TicketDataHandler.collectTickets(resultJson, list);
          // Any tickets after the first are ignored.
          if (list.size() > 0)
          {
              JSONObject ticket = (JSONObject)list.get(0);
              handler.showDetail(handler.context, ticket);
          } else
          {
              CommonUtils.showToast(handler.context, retCode, ResourceUtils.getString(2131165806), 0);
          }
      } else
      {
          // On failure the toast text comes from the response's message field.
          CommonUtils.showToast(handler.context, retCode, CommonUtils.getJsonString(resultJson, "message"), 1);
      }
  }

}
