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

/**
 * List adapter for routers. Its detail rows carry addressing and DNS aliases but no lease
 * information.
 */
public class RouterInfoAdapter extends ResourceItemAdapter {

    public RouterInfoAdapter(Context paramContext, List<Object> paramList, boolean paramBoolean) {
        super(paramContext, paramList, paramBoolean);
    }

    @Override
    public void bindDetail(LinearLayout paramLinearLayout, JSONObject paramJSONObject) {
        // The VPC address row is added unconditionally, even when vpc_network is empty.
        String vpcAddressString =  CommonUtils.getJsonString(paramJSONObject, "vpc_network");
        String routerType = CommonUtils.getJsonString(paramJSONObject, "router_type");
        routerType = CommonUtils.formatValue("router_type", routerType);
        String privateIp = CommonUtils.getJsonString(paramJSONObject, "private_ip");
        JSONObject eipJsonObject = CommonUtils.getJsonObjectField(paramJSONObject, "eip");
        String eipAddress = "";
        if (eipJsonObject != null) {
            eipAddress = CommonUtils.getJsonString(eipJsonObject, "eip_addr");
        }
        String eipDescription = CommonUtils.getJsonString(eipJsonObject, "description");

        String securityGroup = CommonUtils.getJsonString(paramJSONObject, "security_group_id");
        String stringRouteJSONArray = "";
        // Aliases are joined one per line with the trailing newline removed, so two aliases give
        // "a.example\nb.example".
        JSONArray domainJSONArray = CommonUtils.getJsonArray(paramJSONObject, "dns_aliases");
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

        addRow(paramLinearLayout,"vpc_address",vpcAddressString,"bold");
        addRow(paramLinearLayout, "type", routerType, "normal");
        addRow(paramLinearLayout, "private_ip", TextFormatUtil.orPlaceholder(privateIp), "green_italic");
        if (!TextFormatUtil.isEmpty(eipAddress)) {
            addRow(paramLinearLayout, "eip", eipAddress, "green_italic");
        }
        if (!TextFormatUtil.isEmpty(securityGroup)) {
            // The security group row here uses the "event" style rather than the green italic used
            // in the relation detail adapters.
            addRow(paramLinearLayout, "security_group", securityGroup, "event");
        }
        if (!TextFormatUtil.isEmpty(stringRouteJSONArray)) {
            addRow(paramLinearLayout, "dns_aliases", stringRouteJSONArray, "green_italic");
        }
        if (!TextFormatUtil.isEmpty(eipDescription)) {
            addRow(paramLinearLayout, "des", eipDescription, "green_italic");
        }
    }

    @Override
    public void onKeyMapReady(Map<String, String> paramMap) {
        // The item title comes from router_name and the id line from router_id. getStatusKey uses
        // router_id as well.
        paramMap.put("title", "router_name");
        paramMap.put(Constants.TITLE_ID, "router_id");
    }

    @Override
    public String getStatusKey(JSONObject jsonObject){
        return "router_id";
    }
}
