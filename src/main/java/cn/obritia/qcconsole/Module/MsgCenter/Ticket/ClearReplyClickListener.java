/*
 * Asks for confirmation before emptying the ticket reply box. A click opens a yes/no dialog on
 * mact, and the yes button goes to ClearReplyDialogListener, which reaches back through this
 * listener's activity field to clear the text.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.app.AlertDialog;
import android.view.View;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;

class ClearReplyClickListener implements View.OnClickListener {
    final TicketDetailActivity activity;
    final TicketDetailActivity mact;

    ClearReplyClickListener(TicketDetailActivity activity, TicketDetailActivity mact) {
        this.activity = activity;
        this.mact = mact;
    }

    @Override
    public void onClick(View view) {
        (new AlertDialog.Builder(mact))
                .setIcon(null)
                .setTitle(CommonUtils.getString3(R.string.message_to_clear))
                .setPositiveButton(CommonUtils.translate("yes"), new ClearReplyDialogListener(this))
                .setNegativeButton(CommonUtils.translate("no"), null)
                .create().show();
    }
}
