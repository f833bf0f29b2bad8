/*
 * Opens the detail screen for a tapped ticket. The row's JSON object from the adapter's list is
 * handed to JsonHelper.setDefault, the intent carries no extras, and TicketDetailActivity starts
 * with request code 2000, which TicketListFragment.onActivityResult checks.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.obritia.qcconsole.InitApplication;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

class TicketItemClickListener implements AdapterView.OnItemClickListener {
    final TicketListFragment fragment;

    TicketItemClickListener(TicketListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JsonHelper.setDefault(((TicketListAdapter) parent.getAdapter()).list.get(position));
        Intent i = new Intent(InitApplication.getInstance().getApplicationContext(), TicketDetailActivity.class);
        this.fragment.startActivityForResult(i, 2000);
    }
}
