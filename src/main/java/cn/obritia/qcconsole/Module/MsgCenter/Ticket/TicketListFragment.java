/*
 * Shows the user's tickets in a paged list with a floating add button. loadData builds a
 * DescribeTickets request, and TicketListCallback fills or extends the adapter. Item taps and the
 * add button start the detail and new-ticket screens, whose results come back to onActivityResult.
 * The scroll listener hides and shows the add button using lastFirstVisible.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.obritia.qcconsole.Module.MsgCenter.MsgListFragment;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TicketListFragment extends MsgListFragment {

    /**
     * Assigned in onViewCreated before the first loadData, and TicketListCallback relies on it
     * being set when it sets the adapter.
     */
    ListView ticketList;

    FloatingActionButton addButton;

    /**
     * The first visible position at the last scroll state change, written and compared by
     * FabScrollListener. It starts at 0.
     */
    int lastFirstVisible;

    // Copies last_reply_time into status_time so the list can be sorted by it
    void setStatusTimes(List items) {
        // A null list is skipped, and items lacking last_reply_time keep whatever status_time they
        // already have.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                JSONObject order = (JSONObject) items.get(i);
                if (order.has("last_reply_time"))
                    JsonHelper.putJsonQuietly(order, "status_time", JsonHelper.getStringOrEmpty(order, "last_reply_time"));
            }
        }
    }

    @Override
    public void loadData() {
        loadData(null);
    }

    @Override
    public void loadData(Map params) {
        Map requestParams = new HashMap() {
            {
                put("action", "DescribeTickets");
                put("status", new ArrayList() {
                    {
                        add("open");
                        add("in-progress");
                        // admin 不显示已关闭工单
                        if (!ApiClient.getInstance().isAdmin()) {
                            add("closed");
                        }
                    }
                });
                put("sort_key", "last_reply_time");
                put("excluded_resource_types", new ArrayList() {
                    {
                        add("icp");
                    }
                });
                // pageIndex is sent as the offset, so callers reset it to 0 before reloading from
                // the top, as onActivityResult does.
                put("offset", pageIndex);
            }
        };

        // Caller entries are added last and override the defaults that share a key.
        if (params != null)
            requestParams.putAll(params);

        ApiClient.getInstance().callApi(requestParams, new TicketListCallback(this));
    }

    @Override
    public void onRefresh() {
        loadData(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 2000 matches TicketItemClickListener: its result copies ticketUserEmail and
        // ticketUserId into the host activity's result and finishes it. Code 1000 matches
        // OpenTicketClickListener and reloads from the first page. Any other result only clears
        // ownerId.
        if (requestCode == 2000 && resultCode == 2000) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("ticketUserEmail", data.getStringExtra("ticketUserEmail"));
            returnIntent.putExtra("ticketUserId", data.getStringExtra("ticketUserId"));
            getActivity().setResult(2000, returnIntent);
            getActivity().finish();
        } else if (requestCode == 1000 && 1000 == resultCode) {
            pageIndex = 0;
            loadData(null);
        } else {
            ApiClient.getInstance().ownerId = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ticket_list_fragment, container, false);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ticketList = (ListView) getView().findViewById(R.id.ticket_list);
        ticketList.setOnItemClickListener(new TicketItemClickListener(this));

        // Loaded after ticketList is assigned, because the callback sets its adapter.
        loadData(null);

        addButton = (FloatingActionButton) view.findViewById(R.id.add_ticket_btn);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(new OpenTicketClickListener(this));
        ticketList.setOnScrollListener(new FabScrollListener(this));
        getCompatActivity().setListEmptyView(ticketList);
    }

}
