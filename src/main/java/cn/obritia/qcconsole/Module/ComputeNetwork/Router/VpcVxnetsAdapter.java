package cn.obritia.qcconsole.Module.ComputeNetwork.Router;

import android.content.Context;
import android.widget.LinearLayout;

import cn.obritia.qcconsole.Module.Common.adapter.ResourceItemAdapter;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * List adapter for the vxnets of a VPC. Detail rows show the network, the manager IP and the
 * dynamic address range.
 */
public class VpcVxnetsAdapter extends ResourceItemAdapter {

    final VpcVxnetsFragment vxnetsFragment;

    public VpcVxnetsAdapter(VpcVxnetsFragment fragment, Context paramContext, List paramList, boolean paramBoolean) {
        super(paramContext, paramList, paramBoolean);
        this.vxnetsFragment = fragment;
    }

    @Override
    public void bindDetail(LinearLayout paramLinearLayout, JSONObject paramJSONObject) {
        String vpcAddressManager = CommonUtils.getJsonString(paramJSONObject, "manager_ip");
        String netAddress = CommonUtils.getJsonString(paramJSONObject, "ip_network");
        String vpcAddressRangeEnd = CommonUtils.getJsonString(paramJSONObject, "dyn_ip_end");
        String vpcAddressRangeStart = CommonUtils.getJsonString(paramJSONObject, "dyn_ip_start");

        // Network and manager IP fall back to the placeholder when empty; the range text has no
        // fallback.
        addRow(paramLinearLayout, "net_address", TextFormatUtil.orPlaceholder(netAddress), "green");
        addRow(paramLinearLayout, "vpc_address_manager", TextFormatUtil.orPlaceholder(vpcAddressManager), "bold");
        String vpcAddressRangeText = vpcAddressRangeStart + " - " + vpcAddressRangeEnd;
        addRow(paramLinearLayout, "vpc_address_range", vpcAddressRangeText, "green");
    }

    @Override
    public void onKeyMapReady(Map<String, String> paramMap) {
        // The base keys are filled first, so the title and id mappings put here replace any the
        // parent set.
        super.onKeyMapReady(paramMap);
        paramMap.put("title", "vxnet_name");
        paramMap.put(Constants.TITLE_ID, "vxnet_id");
    }

    @Override
    public String getStatusKey(JSONObject jsonObject){
        return "vxnet_id";
    }
}
