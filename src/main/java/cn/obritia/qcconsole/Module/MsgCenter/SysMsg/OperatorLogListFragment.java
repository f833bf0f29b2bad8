/*
 * Lists operation-log jobs from the DescribeJobs API. loadData merges the activity's filter over
 * the default arguments and records the filter's "zone". OperatorLogCallback fills or extends
 * listView based on pageIndex, and OperatorLogItemClickListener uses the recorded zone to switch
 * the API client before it opens a job's resource.
 */
package cn.obritia.qcconsole.Module.MsgCenter.SysMsg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.MsgCenter.MsgHomeActivity;
import cn.obritia.qcconsole.Module.MsgCenter.MsgListFragment;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.cache.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息中心－操作日志＜列表页＞
 */
public class OperatorLogListFragment extends MsgListFragment {

    /**
     * Filled in onViewCreated; OperatorLogCallback sets or extends its adapter.
     */
    ListView listView;
    /**
     * Zone of the last request, taken from the merged arguments. It is null when the filter has no
     * "zone".
     */
    String zone;


    @Override
    public void loadData(Map filter) {
        final Map args = new HashMap() {{
            put("action", "DescribeJobs");
            put("offset", pageIndex);
            put(Constants.VERBOSE, "1");
            // An empty "resource_ids" is the default, and a filter that supplies ids overrides it.
            put("resource_ids", "");
            put("sort_key", "status_time");
        }};
        if(filter != null) {
            args.putAll(filter);
        }

        // Read after the filter is merged, so the zone matches the request sent.
        zone = (String) args.get("zone");
        ApiClient.getInstance().callApi(args, new OperatorLogCallback(this));
    }


    @Override
    public void refreshData() {
        // Resetting to offset 0 makes OperatorLogCallback rebuild the adapter rather than append.
        this.pageIndex = 0;
        loadData(((MsgHomeActivity)getActivity()).createResourceReceiver());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.global_list_view, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView)getView().findViewById(R.id.global_listview);
        listView.setOnItemClickListener(new OperatorLogItemClickListener(this));
        // listView and its click listener are set before the first load, because the callback
        // reads listView.
        loadData(((MsgHomeActivity)getActivity()).createResourceReceiver());

        getCompatActivity().setListEmptyView(listView);
    }
}
