package cn.obritia.qcconsole.Module.ComputeNetwork.Router;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.obritia.qcconsole.Module.Common.adapter.EmptyStateAdapter;
import cn.obritia.qcconsole.Module.Common.adapter.ResourceItemAdapter;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * List adapter for vxnets. Items flagged "50" get the lease layout; all others go through the base
 * item view.
 */
public class VxnetInfoAdapter extends ResourceItemAdapter {

    public VxnetInfoAdapter(Context paramContext, List<Object> paramList, boolean paramBoolean) {
        super(paramContext, paramList, paramBoolean);
    }

    private void bindVxnetItem(View paramView, JSONObject paramJSONObject) {
        // Lease items are filled by a separate EmptyStateAdapter built over an empty list; only
        // its renderDetail is called.
        new EmptyStateAdapter(getContext(), new ArrayList()).renderDetail(paramView, paramJSONObject);
    }

    @Override
    public void bindDetail(LinearLayout paramLinearLayout, JSONObject paramJSONObject) {
        String vpcAddressManager = CommonUtils.getJsonString(paramJSONObject, "manager_ip");
        String netAddress = CommonUtils.getJsonString(paramJSONObject, "ip_network");
        String vpcAddressRangeEnd = CommonUtils.getJsonString(paramJSONObject, "dyn_ip_end");
        String vpcAddressRangeStart = CommonUtils.getJsonString(paramJSONObject, "dyn_ip_start");

        addRow(paramLinearLayout, "net_address", TextFormatUtil.orPlaceholder(netAddress), "green");
        addRow(paramLinearLayout, "vpc_address_manager", TextFormatUtil.orPlaceholder(vpcAddressManager), "bold");
        String vpcAddressRangeText = vpcAddressRangeStart + " - " + vpcAddressRangeEnd;
        addRow(paramLinearLayout, "vpc_address_range", vpcAddressRangeText, "green");
    }

    @Override
    public void onKeyMapReady(Map<String, String> paramMap) {
        // The item title comes from vxnet_name and the id line from vxnet_id. getStatusKey uses
        // vxnet_id as well.
        paramMap.put("title", "vxnet_name");
        paramMap.put(Constants.TITLE_ID, "vxnet_id");
    }

    @Override
    public String getStatusKey(JSONObject jsonObject){
        return "vxnet_id";
    }

    @Override
    public View createItemView(int position, View paramView, ViewGroup paramViewGroup) {
        JSONObject item = (JSONObject) getItem(position);
        String flag = JsonHelper.getStringOrEmpty(item, "DATATYPE_FLAG");
        // items flagged "50" carry lease details and use their own layout
        if ("50".equals(flag)) {
            // A recycled view is reused only if it was inflated from the lease layout, which
            // holds detail_lease_panel.
            if (paramView == null || paramView.findViewById(R.id.detail_lease_panel) == null) {
                paramView = LayoutInflater.from(getContext()).inflate(R.layout.view_item_detail_lease, null, false);
            }

            bindVxnetItem((LinearLayout) paramView.findViewById(R.id.detail_lease_panel), item);
        } else {
            // A recycled lease view holds no item holder, so the row gets a new view instead.
            if (paramView != null && paramView.findViewById(R.id.detail_lease_panel) != null) {
                paramView = null;
            }
            paramView = super.createItemView(position, paramView, paramViewGroup);
        }

        return paramView;
    }
}
