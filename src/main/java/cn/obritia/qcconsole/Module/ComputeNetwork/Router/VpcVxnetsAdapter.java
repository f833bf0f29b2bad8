/*
 * Shows a vxnet's addresses in the shared resource item. bindDetail adds rows for the network, the
 * manager IP and the dynamic address range. onKeyMapReady keeps the base mappings, then sets the
 * title and id to the vxnet's name and id.
 */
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

public class VpcVxnetsAdapter extends ResourceItemAdapter {

    /**
     * Owning fragment, assigned once by the constructor.
     */
    final VpcVxnetsFragment vxnetsFragment;

    public VpcVxnetsAdapter(VpcVxnetsFragment fragment, Context context, List list, boolean isDetailMode) {
        super(context, list, isDetailMode);
        this.vxnetsFragment = fragment;
    }

    @Override
    public void bindDetail(LinearLayout detailLayout, JSONObject item) {
        String vpcAddressManager = CommonUtils.getJsonString(item, "manager_ip");
        String netAddress = CommonUtils.getJsonString(item, "ip_network");
        String vpcAddressRangeEnd = CommonUtils.getJsonString(item, "dyn_ip_end");
        String vpcAddressRangeStart = CommonUtils.getJsonString(item, "dyn_ip_start");

        addRow(detailLayout, "net_address", TextFormatUtil.orPlaceholder(netAddress), "green");
        addRow(detailLayout, "vpc_address_manager", TextFormatUtil.orPlaceholder(vpcAddressManager), "bold");
        // The range is start and end joined by " - "; unlike the two rows above, it gets no
        // placeholder for empty values.
        String vpcAddressRangeText = vpcAddressRangeStart + " - " + vpcAddressRangeEnd;
        addRow(detailLayout, "vpc_address_range", vpcAddressRangeText, "green");
    }

    @Override
    public void onKeyMapReady(Map<String, String> keyMap) {
        // The base mappings are applied first, so the two puts below replace any existing title or
        // id entry.
        super.onKeyMapReady(keyMap);
        keyMap.put("title", "vxnet_name");
        keyMap.put(Constants.TITLE_ID, "vxnet_id");
    }

    @Override
    public String getStatusKey(JSONObject jsonObject){
        return "vxnet_id";
    }
}
