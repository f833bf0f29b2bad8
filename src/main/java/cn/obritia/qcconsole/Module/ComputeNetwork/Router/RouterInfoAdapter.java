/*
 * Renders one router's detail rows in the shared resource list item. bindDetail reads fields from
 * the router's JSON object and adds labelled rows through addRow. onKeyMapReady and getStatusKey
 * point the base adapter at the router's name and id keys. Optional rows appear only when their
 * value is non-empty.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class RouterInfoAdapter extends ResourceItemAdapter {

    public RouterInfoAdapter(Context context, List<Object> list, boolean isDetailMode) {
        super(context, list, isDetailMode);
    }

    @Override
    public void bindDetail(LinearLayout detailLayout, JSONObject item) {
        // The VPC network, formatted router type and private IP are always shown; only the private
        // IP falls back to a placeholder when empty.
        String vpcAddressString =  CommonUtils.getJsonString(item, "vpc_network");
        String routerType = CommonUtils.getJsonString(item, "router_type");
        routerType = CommonUtils.formatValue("router_type", routerType);
        String privateIp = CommonUtils.getJsonString(item, "private_ip");
        JSONObject eipJsonObject = CommonUtils.getJsonObjectField(item, "eip");
        String eipAddress = "";
        if (eipJsonObject != null) {
            eipAddress = CommonUtils.getJsonString(eipJsonObject, "eip_addr");
        }
        // The EIP description becomes the separate "des" row further down, so it is added or
        // skipped on its own, not tied to whether an address was found.
        String eipDescription = CommonUtils.getJsonString(eipJsonObject, "description");

        String securityGroup = CommonUtils.getJsonString(item, "security_group_id");
        String stringRouteJSONArray = "";
        // Joins every alias's domain_name with newlines, then drops the final newline; aliases
        // a.com and b.com give "a.com\nb.com". An absent or empty array leaves the string empty,
        // so the dns_aliases row is skipped.
        JSONArray domainJSONArray = CommonUtils.getJsonArray(item, "dns_aliases");
        if (domainJSONArray != null) {
            for (int i = 0;i<domainJSONArray.length();i++){
                JSONObject vnxetObject = CommonUtils.getJsonObjectAt(domainJSONArray,i);
                String domain_url = CommonUtils.getJsonString(vnxetObject,"domain_name");
                stringRouteJSONArray =stringRouteJSONArray  + domain_url + "\n";
            }
            if (stringRouteJSONArray.length() > 0) {
                stringRouteJSONArray = stringRouteJSONArray.substring(0, stringRouteJSONArray.length() - 1);
            }
        }

        // Rows appear on screen in this order, and the last four are added only when their value
        // is non-empty.
        addRow(detailLayout,"vpc_address",vpcAddressString,"bold");
        addRow(detailLayout, "type", routerType, "normal");
        addRow(detailLayout, "private_ip", TextFormatUtil.orPlaceholder(privateIp), "green_italic");
        if (!TextFormatUtil.isEmpty(eipAddress)) {
            addRow(detailLayout, "eip", eipAddress, "green_italic");
        }
        if (!TextFormatUtil.isEmpty(securityGroup)) {
            addRow(detailLayout, "security_group", securityGroup, "event");
        }
        if (!TextFormatUtil.isEmpty(stringRouteJSONArray)) {
            addRow(detailLayout, "dns_aliases", stringRouteJSONArray, "green_italic");
        }
        if (!TextFormatUtil.isEmpty(eipDescription)) {
            addRow(detailLayout, "des", eipDescription, "green_italic");
        }
    }

    @Override
    public void onKeyMapReady(Map<String, String> keyMap) {
        // Tells the base adapter which JSON keys supply the item's title and its id.
        keyMap.put("title", "router_name");
        keyMap.put(Constants.TITLE_ID, "router_id");
    }

    @Override
    public String getStatusKey(JSONObject jsonObject){
        return "router_id";
    }
}
