/*
 * Shows one direction of a security group's rules in a list. onCreateView reads the group id, zone
 * and direction from the arguments, creates the shared rules list, sends a
 * DescribeSecurityGroupRules request and then builds the adapter over that same list.
 * FirewallRulesCallback later fills the list through addRules, which keeps only the rules whose
 * numeric direction matches this fragment and then refreshes the adapter. The pull-to-refresh hook
 * only ends the refresh animation and does not reload.
 */
package cn.obritia.qcconsole.Module.Security.Firewall;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.BasePullRefreshSupport4Fragment;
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

/**
 * 防火墙规则列表
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class FirewallRulesListFragment extends BasePullRefreshSupport4Fragment {
    private ListView listView;
    //防火墙规则列表适配器
    private FirewallRulesAdapter rulesAdapter;
    //该防火墙所在机房
    private String zone;
    //防火墙ID
    private String securityGroupId;
    //防火墙规则列表
    List<Object> rules;
    private TextView headerText;
    // Either "down", which keeps rules whose direction field is 0, or "up", which keeps direction
    // 1; any other value keeps no rules.
    private String direction;

    private void loadRules(String zone, String securityGroupId) {
        Map<String, Object> requestData = new HashMap<String, Object>();
        requestData.put(Constants.ACTION, "DescribeSecurityGroupRules");
        // The offset is pageIndex itself, not pageIndex times the limit; the callback clears the
        // list only when pageIndex is 0.
        requestData.put(Constants.LIMIT, 100);
        requestData.put(Constants.OFFSET, pageIndex);
        requestData.put(Constants.ROOT_USER, ApiClient.getInstance().getUserId());
        requestData.put("security_group", securityGroupId);
        ApiClient.getInstance().callApi(requestData, new FirewallRulesCallback(this));
    }

    void addRules(JSONObject json) {
        JSONArray rulesArray = CommonUtils.getJsonArray(json, "security_group_rule_set");
        logDebug( rulesArray.toString());

        if (json == null) {
            return;
        }
        for (int i = 0; i < rulesArray.length(); i++) {
            JSONObject data = CommonUtils.getJsonObjectAt(rulesArray, i);
            int direction = JsonHelper.getIntOrDefault(data, "direction");
            if (direction == 1 && "up".equals(this.direction)) {
                rules.add(data);
            } else if (direction == 0 && "down".equals(this.direction)) {
                rules.add(data);
            }
            // A status field is derived from disabled: "1" gives enabled_0 and "0" gives
            // enabled_1, and any other value leaves status untouched. This runs for every rule,
            // including rules that were filtered out, and changes the JSON object in place.
            String disabledString = JsonHelper.getStringOrEmpty(data, "disabled");
            if ("1".equals(disabledString)) {
                JsonHelper.putJsonQuietly(data, "status", "enabled_0");
            } else if ("0".equals(disabledString)) {
                JsonHelper.putJsonQuietly(data, "status", "enabled_1");
            }

        }

        // The adapter holds this same rules list, so notifying it is enough to show the added
        // rules.
        rulesAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadData() {
        onRefresh();

    }

    @Override
    public void onRefresh() {
        finishRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_firewall_rules_list, container, false);
        Bundle bundle = this.getArguments();
        this.securityGroupId = bundle.getString(Constants.RESOURCE_ID);
        this.zone = bundle.getString(Constants.ZONE_KEY);
        this.direction = bundle.getString("direction");
        // The list is created before both the request and the adapter, because the callback and
        // the adapter both work on this one list.
        rules = new ArrayList<Object>();
        headerText = (TextView)view.findViewById(R.id.down_cabinet_remind);
        if("down".equals(direction)){
            headerText.setText(ResourceUtils.getString(R.string.outside_rule_desc));
        }
        // The request goes out before rulesAdapter exists, and addRules calls notifyDataSetChanged
        // on it, so the reply must not be handled before initRefreshView has run.
        loadRules(zone, securityGroupId);
        initRefreshView(view);
        return view;
    }

    private void initRefreshView(View view) {
        listView = (ListView) view.findViewById(R.id.rules_list);
        rulesAdapter = new FirewallRulesAdapter(this,this.getActivity(), rules, false);
        listView.setAdapter(rulesAdapter);
        this.getCompatActivity().setListEmptyView(listView);
    }
}
