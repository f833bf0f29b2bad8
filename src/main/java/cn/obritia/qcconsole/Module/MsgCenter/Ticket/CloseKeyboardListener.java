/*
 * When the sliding menu closes, asks the API to unlock the ticket if the user is an admin, then
 * takes focus off the reply box and hides the soft keyboard.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.view.inputmethod.InputMethodManager;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class CloseKeyboardListener implements SlidingMenu.OnClosedListener{

  final TicketDetailActivity activity;
  final String text;

  CloseKeyboardListener(TicketDetailActivity detailActivity,String value) {
      activity = detailActivity;
      text = value;
  }

  @Override
  public void onClosed() {
      // Only admins trigger the unlock call; for other users the keyboard is still dismissed.
      if (ApiClient.getInstance().isAdmin()) {
          ApiClient.getInstance().callApi(new UnlockTicketParams(this),new UnlockTicketCallback(this));
      }
      activity.replyEditText.clearFocus();
      ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.replyEditText.getWindowToken(),0);
  }
}
