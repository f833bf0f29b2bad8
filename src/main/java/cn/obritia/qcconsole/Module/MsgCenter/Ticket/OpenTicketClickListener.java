/*
 * Opens OpenTicketActivity from the add button, started through the fragment with request code
 * 1000. TicketListFragment.onActivityResult reloads the list from page 0 when the result also
 * carries 1000.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.content.Intent;
import android.view.View;

import cn.obritia.qcconsole.InitApplication;

class OpenTicketClickListener implements View.OnClickListener {
    final TicketListFragment fragment;

    OpenTicketClickListener(TicketListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(InitApplication.getInstance().getApplicationContext(), OpenTicketActivity.class);
        this.fragment.startActivityForResult(intent, 1000);
    }
}
