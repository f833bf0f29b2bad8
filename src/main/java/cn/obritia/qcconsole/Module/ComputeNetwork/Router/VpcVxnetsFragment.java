/*
 * Lists the vxnets attached to a router. onCreateView reads the router id from the arguments and
 * sends a DescribeRouterVxnets request, then builds the list over the shared vxnetItems.
 * appendVxnets adds response entries to that list, sorts it and notifies the adapter, and
 * onRefresh and loadData both send the request again. Because the request is sent before
 * initRefreshView creates the adapter, appendVxnets relies on the response arriving after
 * onCreateView returns.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Router;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.obritia.qcconsole.Module.Common.BasePullRefreshSupport4Fragment;
import cn.obritia.qcconsole.Module.Common.controller.ItemListController;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VpcVxnetsFragment extends BasePullRefreshSupport4Fragment {

    private VpcVxnetsAdapter adapter;
    private ListView listView;
    private String routerId;
    /**
     * This list is shared with the adapter, so changes to it appear after notifyDataSetChanged. It
     * is replaced only in onCreateView.
     */
    List<Object> vxnetItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_detail, container, false);

        Bundle args = getArguments();
        // The fragment must be created with arguments; without them, getArguments returns null and
        // this line throws.
        routerId = args.getString(Constants.RESOURCE_ID);

        vxnetItems = new ArrayList<>();
        loadVxnets(routerId);
        initRefreshView(view);
        return view;
    }

    private void initRefreshView(View view) {
        listView = (ListView) view.findViewById(R.id.lv_pull_refresh_list);
        adapter = new VpcVxnetsAdapter(this, getActivity(), vxnetItems, false);
        listView.setAdapter(adapter);
        getCompatActivity().setListEmptyView(listView);
        listView.setOnItemClickListener(new VpcVxnetsItemClickListener(this));
    }

    void appendVxnets(JSONObject parentBox) {
        JSONArray vxnets = CommonUtils.getJsonArray(parentBox, "router_vxnet_set");

        // A missing or empty router_vxnet_set adds no items; the view is still refreshed.
        if (vxnets == null || vxnets.length() <= 0) {
            adapter.notifyDataSetChanged();
            return;
        }

        // New entries are appended to whatever vxnetItems already holds, because nothing on this
        // path clears it. Each entry gets the vxnets icon and a forced "running" status.
        String defaultIcon = ResourceUtils.getString(R.string.icons8VxnetsFont);
        for (int i = 0; i < vxnets.length(); i++) {
            JSONObject vxnet = CommonUtils.getJsonObjectAt(vxnets, i);
            JsonHelper.putJsonQuietly(vxnet, Constants.TITLE_ICON, defaultIcon);
            JsonHelper.putJsonQuietly(vxnet, Constants.STATUS, "running");
            vxnetItems.add(vxnet);
        }
        // The whole list, old and new entries, is re-sorted by create_time after each append.
        CommonUtils.sortListByField(vxnetItems, "create_time");
        adapter.notifyDataSetChanged();
    }

    private void loadVxnets(String routerId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(Constants.ACTION, "DescribeRouterVxnets");
        params.put(Constants.USER, ApiClient.getInstance().getUserId());
        // Paging values are sent as strings. For example, pageIndex 0 and pageSize 10 give OFFSET
        // "0" and LIMIT "10", and VERBOSE is "0".
        params.put(Constants.OFFSET, "" + this.pageIndex);
        params.put(Constants.LIMIT, "" + this.pageSize);
        params.put(Constants.VERBOSE, "0");
        params.put("router", routerId);

        ApiClient.getInstance().callApi(params, new VpcVxnetsCallback(this));
    }

    @Override
    public void loadData() {
        this.onRefresh();
    }

    @Override
    public void onRefresh() {
        this.loadVxnets(this.routerId);
    }

    void openVxnet(JSONObject clicked) {
        String vxnetId = JsonHelper.getStringOrEmpty(clicked, "vxnet_id");
        // Unlike the router detail view, no zone is passed here, only an empty string.
        ItemListController.getInstance().performOperation(getContext(), vxnetId, "", null, null);
    }
}
