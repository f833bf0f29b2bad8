/*
 * Prepares the reply box each time the right sliding menu opens. It clears the client's ownerId,
 * sends a lock request for admins, fills an empty box with a cached draft or a signature line,
 * then toggles the soft keyboard.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.os.Build;
import android.view.inputmethod.InputMethodManager;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class ReplyDraftMenuListener implements SlidingMenu.OnOpenedListener {
    final TicketDetailActivity activity;
    final String ticketId;

    ReplyDraftMenuListener(TicketDetailActivity activity, String ticketId) {
        this.activity = activity;
        this.ticketId = ticketId;
    }

    @Override
    public void onOpened() {
        ApiClient.getInstance().ownerId = null;
        // Non-admins send no lock request, and LockTicketCallback only toasts the outcome.
        if (ApiClient.getInstance().isAdmin()) {
            ApiClient.getInstance().
                    callApi(
                            new LockTicketParams(this),
                            new LockTicketCallback(this));
        }
        this.activity.replyEditText.requestFocus();
        String content = this.activity.replyEditText.getText().toString();
        String holder;
        // A box that already holds text is left as it is, so reopening the menu keeps what was
        // typed.
        if (content == null || content.equals("")) {
            holder = this.activity.getCache(this.activity.ticketId);
            if (TextFormatUtil.isEmpty(holder)) {
                // With no draft, the box gets two line breaks followed by the user name, the
                // translated "from" word and the device model, which leaves room above the
                // signature.
                holder = String.format("\r\n\r\n%s %s %s", ApiClient.getInstance().getUserName(), CommonUtils.translate("from"), Build.MODEL);
                this.activity.replyEditText.setText(holder);
            } else {
                String filterString = "\r\n\r\n" + ApiClient.getInstance().getUserName();
                // With a draft, the cursor goes just before the signature. For example, the draft
                // Thanks followed by the signature puts it at 6, and a draft without the signature
                // puts it at the end.
                int endIndex = holder.indexOf(filterString);
                this.activity.replyEditText.setText(holder);
                if (endIndex == -1) {
                    endIndex = holder.length();
                }

                this.activity.replyEditText.setSelection(endIndex);
            }
        }

        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService("input_method");
        imm.toggleSoftInputFromWindow(this.activity.replyEditText.getWindowToken(), 0, 0);
    }
}
