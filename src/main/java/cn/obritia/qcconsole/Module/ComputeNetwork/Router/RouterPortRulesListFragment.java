package cn.obritia.qcconsole.Module.ComputeNetwork.Router;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import cn.obritia.qcconsole.Module.Common.BaseSupport4Fragment;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Port-forwarding rules of one router (detail tab "sidemenu"); the router id arrives under
 * RESOURCE_ID. The create button opens the React Native create screen, whose finish broadcast
 * reloads the rules.
 */
public class RouterPortRulesListFragment extends BaseSupport4Fragment {
    /** Config type of the rules: its query_param and data_set_key shape request and reply. */
    String resourceType = "router_static";
    String routerId;
    private List<Object> rules;
    private PortRulesTableAdapter adapter;
    private BroadcastReceiver refreshReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_router_port_rules, container, false);
        routerId = getArguments().getString(Constants.RESOURCE_ID);
        rules = new ArrayList<Object>();
        ListView listView = (ListView) view.findViewById(R.id.rules_list);
        adapter = new PortRulesTableAdapter(this, getActivity(), rules, true);
        listView.setAdapter(adapter);
        getCompatActivity().setListEmptyView(listView);
        Button createButton = (Button) view.findViewById(R.id.port_rules_create);
        createButton.setText(CommonUtils.translate("create_port_forwarding"));
        createButton.setOnClickListener(new CreatePortForwardingClickListener(this));
        loadRules();
        return view;
    }

    /** The reply goes through PortRulesResponseCallback to onListLoaded. */
    void loadRules() {
        Map<String, Object> params = BuzConfigHelper.buildQueryParams(resourceType, null);
        params.put("router", routerId);
        ApiClient.getInstance().callApi(params, new PortRulesResponseCallback(this));
    }

    void onListLoaded(List<JSONObject> items) {
        rules.clear();
        rules.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /** One receiver at a time; the previous one is unregistered first. */
    void registerActionReceiver(String action) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
        if (refreshReceiver != null) {
            manager.unregisterReceiver(refreshReceiver);
        }
        refreshReceiver = new PortRulesRefreshReceiver(this);
        manager.registerReceiver(refreshReceiver, new IntentFilter(action));
    }

    @Override
    public void onDestroy() {
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }
}
