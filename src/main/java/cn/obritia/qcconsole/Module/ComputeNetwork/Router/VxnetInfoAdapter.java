/*
 * Lists vxnets and also draws a second kind of row. Items flagged "50" use the lease layout,
 * filled by a separate EmptyStateAdapter. All other items go through the base item view, whose
 * detail rows come from bindDetail. createItemView keeps recycled views of the two layouts apart,
 * so one kind of row never reuses the other kind's view.
 */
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

public class VxnetInfoAdapter extends ResourceItemAdapter {

    public VxnetInfoAdapter(Context context, List<Object> list, boolean isDetailMode) {
        super(context, list, isDetailMode);
    }

    /**
     * Each call creates a new EmptyStateAdapter over an empty list and uses only its renderDetail,
     * drawing the item into the given lease panel.
     */
    private void bindVxnetItem(View leasePanel, JSONObject item) {
        new EmptyStateAdapter(getContext(), new ArrayList()).renderDetail(leasePanel, item);
    }

    @Override
    public void bindDetail(LinearLayout detailLayout, JSONObject item) {
        String vpcAddressManager = CommonUtils.getJsonString(item, "manager_ip");
        String netAddress = CommonUtils.getJsonString(item, "ip_network");
        String vpcAddressRangeEnd = CommonUtils.getJsonString(item, "dyn_ip_end");
        String vpcAddressRangeStart = CommonUtils.getJsonString(item, "dyn_ip_start");

        addRow(detailLayout, "net_address", TextFormatUtil.orPlaceholder(netAddress), "green");
        addRow(detailLayout, "vpc_address_manager", TextFormatUtil.orPlaceholder(vpcAddressManager), "bold");
        // Start and end are joined by " - " with no placeholder, so an empty side stays blank in
        // the text.
        String vpcAddressRangeText = vpcAddressRangeStart + " - " + vpcAddressRangeEnd;
        addRow(detailLayout, "vpc_address_range", vpcAddressRangeText, "green");
    }

    @Override
    public void onKeyMapReady(Map<String, String> keyMap) {
        // No base onKeyMapReady call comes first, so only these two entries are set here.
        keyMap.put("title", "vxnet_name");
        keyMap.put(Constants.TITLE_ID, "vxnet_id");
    }

    @Override
    public String getStatusKey(JSONObject jsonObject){
        return "vxnet_id";
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        // The item's DATATYPE_FLAG decides which of the two layouts this position gets.
        JSONObject item = (JSONObject) getItem(position);
        String flag = JsonHelper.getStringOrEmpty(item, "DATATYPE_FLAG");
        // items flagged "50" carry lease details and use their own layout
        if ("50".equals(flag)) {
            // A recycled view is reused only if it was inflated from the lease layout, which
            // holds detail_lease_panel.
            if (convertView == null || convertView.findViewById(R.id.detail_lease_panel) == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_item_detail_lease, null, false);
            }

            bindVxnetItem((LinearLayout) convertView.findViewById(R.id.detail_lease_panel), item);
        } else {
            // A recycled lease view holds no item holder, so the row gets a new view instead.
            if (convertView != null && convertView.findViewById(R.id.detail_lease_panel) != null) {
                convertView = null;
            }
            // The base adapter builds or reuses the standard row; convertView is null here if the
            // recycled view was a lease view.
            convertView = super.createItemView(position, convertView, parent);
        }

        return convertView;
    }
}
