/*
 * Supplies the ticket list with its DescribeTickets query, turns each response's ticket_set into
 * list rows wrapped in a TicketListAdapter, and opens TicketDetailActivity for a chosen ticket.
 * showDialog looks up one ticket by id and saves the context on the handler, because
 * TicketListCallback runs after the response and uses that context to open the detail screen or
 * show a toast. collectTickets is static so that callback can reuse it.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket.handler;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.iservice.operator.ListOperator;
import cn.obritia.qcconsole.Module.Common.iservice.operator.impl.AbstractDataHanlder;
import cn.obritia.qcconsole.Module.MsgCenter.Ticket.TicketDetailActivity;
import cn.obritia.qcconsole.Module.MsgCenter.Ticket.TicketListAdapter;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketDataHandler extends AbstractDataHanlder implements ListOperator {

  private List<Object> items = new ArrayList<Object>();
  private String userId = "";
  private String region;
  /**
   * Set by showDialog and read by TicketListCallback; it stays null until showDialog has run.
   */
  Context context;

  /**
   * Asks for tickets in any of the three statuses while leaving out icp and app-feedback ones;
   * with null searchWords no tickets filter is sent, otherwise the given values go under tickets.
   */
  public static Map<String,Object> buildDescribeParams(String userID, List<String> searchWords) {
      Map<String, Object> params = new HashMap<String, Object>();
      params.put(Constants.ACTION, "DescribeTickets");
      params.put(Constants.VERBOSE, "0");

      List<String> statusList = new ArrayList<String>() {{
          add("open");
          add("in-progress");
          add("closed");
      }};
      params.put(Constants.STATUS_KEY, statusList);

      List<String> types = new ArrayList<String>() {{
          add("icp");
          add("app-feedback");
      }};
      params.put("excluded_resource_types", types);
      if (searchWords != null) {
          params.put("tickets", searchWords);
      }

      return params;
  }

  /**
   * The ticket goes through JsonHelper.setDefault before the screen starts; FLAG_ACTIVITY_NEW_TASK
   * lets the start work when context is not an Activity.
   */
  void showDetail(Context context, JSONObject ticket) {
      JsonHelper.setDefault(ticket);
      Intent intent = new Intent(context, TicketDetailActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
  }

  @Override
  public void refresh(JSONObject jsonObject, List listToUpdate) {
      collectTickets(jsonObject, listToUpdate);
  }

  /**
   * Appends every ticket_set element to dataList without clearing it first; when getJsonArray
   * returns null nothing is added.
   */
  public static void collectTickets(JSONObject jsonObject, List dataList) {
      JSONArray jsonArray = CommonUtils.getJsonArray(jsonObject, "ticket_set");
      if(jsonArray !=null) {
          for (int i=0; i<jsonArray.length(); i++) {
              dataList.add(CommonUtils.getJsonObjectAt(jsonArray, i));
          }
      }
  }

  @Override
  public List<String> getItems() {
        return new ArrayList<String>()
        {
        };
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

  }

  @Override
  public BuzTypeAdapter buildResult(Context context, List<Object> result) {
      return new TicketListAdapter(context, result);
  }

    @Override
  public String getKey() {
      // Field that identifies a row within the ticket objects.
      return "ticket_id";
  }

    @Override
  public void bindList(Context context, ListView listView, String s, List<String> list) {

    }

    @Override
  public void showInfo(Context context, JSONObject jsonObject) {
      this.showDetail(context, jsonObject);
  }

    @Override
  public Map<String, Object> getParamsFor(String userId, List<String> searchWords) {
      return buildDescribeParams(userId, searchWords);
  }

    @Override
  public void showDialog(Context context, final String ticketId, String userId, String zoneId, String zoneOwnerId) {
      this.context = context;
      this.userId = userId;
      this.region = zoneId;

      List<String> list = new ArrayList<String>();
      list.add(ticketId);
      Map<String, Object> params = buildDescribeParams(this.userId, list);
      ApiClient.getInstance().callApi(params, new TicketListCallback(this));
  }
}
