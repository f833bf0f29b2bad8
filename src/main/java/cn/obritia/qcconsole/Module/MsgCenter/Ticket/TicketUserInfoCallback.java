/*
 * Fills a text view with the ticket submitter's contact line once the user lookup succeeds; a
 * failed lookup leaves the view unchanged.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.widget.TextView;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import org.json.JSONObject;

class TicketUserInfoCallback implements JsonCallback {

  final TicketDetailActivity activity;
  final TextView view;

  TicketUserInfoCallback(TicketDetailActivity detailActivity,TextView textView) {
      activity = detailActivity;
      view = textView;
  }

  @Override
  public void onResult(int retCode, JSONObject resultJson) {
      if (retCode == ReturnCodes.SUCCESS) {
          // Only the first entry of user_set is read, so any further users in the response are
          // ignored.
          JSONObject userSet = CommonUtils.getJsonObjectAt(CommonUtils.getJsonArray(resultJson, "user_set"), 0);
          // The email is also kept on the activity as lastContent, separately from the text shown.
          activity.lastContent = JsonHelper.getStringOrEmpty(userSet,"email");
          // The line reads email,phone,company(referrer user name) zone create-time, so values E,
          // P, C, R, Z and T give "E,P,C(R) Z T", with Z translated and T formatted from the
          // ticket's create_time.
          view.setText(String.format("%s,%s,%s(%s) %s %s", JsonHelper.getStringOrEmpty(userSet, "email"), JsonHelper.getStringOrEmpty(userSet, "phone"), JsonHelper.getStringOrEmpty(userSet, "company_name"), JsonHelper.getStringOrEmpty(JsonHelper.getJsonObjectAt(JsonHelper.getJsonArrayField(userSet, "referral_set"), 0), "user_name"), CommonUtils.translate(activity.zoneId),CommonUtils.formatText(CommonUtils.getJsonString(activity.ticket, "create_time"))));
      }
  }

}
