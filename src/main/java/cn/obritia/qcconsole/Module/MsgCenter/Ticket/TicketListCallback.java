/*
 * Fills the ticket list from a DescribeTickets response. Items get status_time copied from
 * last_reply_time and are sorted by that key, then they replace the adapter on page 0 or are
 * appended on later pages.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;

class TicketListCallback implements JsonCallback {
    final TicketListFragment fragment;

    TicketListCallback(TicketListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, JSONObject response) {
        // Refresh ends before the code is checked, so a failed call ends it too.
        this.fragment.finishRefresh();
        if (code == ReturnCodes.SUCCESS) {
            List items = CommonUtils.getJsonList(response, "ticket_set");
            this.fragment.setStatusTimes(items);
            CommonUtils.sortByKey(items, "status_time");
            if (this.fragment.pageIndex == 0) {
                // A missing ticket_set still builds an empty adapter on the first page, so the old
                // rows are replaced. Later pages pass items straight to appendList.
                if (items == null) {
                    items = new ArrayList();
                }

                this.fragment.ticketList.setAdapter(new TicketListAdapter(this.fragment.getActivity(), items));
            } else {
                ((TicketListAdapter) this.fragment.ticketList.getAdapter()).appendList(items);
            }
        } else {
            CommonUtils.showToast(this.fragment.getActivity(), code, CommonUtils.getJsonString(response, "message"), 1);
        }

    }
}
