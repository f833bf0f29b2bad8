/*
 * Builds the detail body of a router entry in a list. addContent reads lease, type, address,
 * network and DNS fields from one JSON object and appends labelled rows in a fixed order, ending
 * with lease start, lease end and price. addProgressRows appends a line chart view when the item
 * carries one under the progress-bar key. The adapter also holds a reference to the fragment that
 * created it.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Router;

import android.content.Context;
import android.widget.LinearLayout;

import cn.obritia.qcconsole.Module.Common.adapter.ListItemAdapter;
import cn.obritia.qcconsole.Module.Common.widget.chart.LineChartItem;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouterRelationDetailAdapter extends ListItemAdapter {


    /**
     * Fragment passed to the constructor; assigned once and never replaced.
     */
    final RouterRelationDetailInfoFragment detailFragment;

    public RouterRelationDetailAdapter(RouterRelationDetailInfoFragment fragment, Context context, List list) {
        super(context, list);
        this.detailFragment = fragment;
    }

    @Override
    public void addContent(LinearLayout detailLayout, JSONObject item) {
        // Lease defaults are empty dates and a zero price; they are kept when lease_info or its
        // contract is absent.
        JSONObject leaseInfo = CommonUtils.getJsonObjectField(item, "lease_info");
        String startRent = "";
        String endRent = "";
        String price = TextFormatUtil.formatMoney(0.0F);
        String jsonString;
        if (leaseInfo != null) {
            startRent = CommonUtils.getJsonString(leaseInfo,"lease_time");
            endRent = CommonUtils.getJsonString(leaseInfo,"unlease_time");
            JSONObject contract = CommonUtils.getJsonObjectField(leaseInfo, "contract");
            if (contract != null) {
               // Price is the contract price parsed as a float and formatted as money, followed by
               // the translation of "s_" plus the duration, so a duration value d is looked up
               // under the key s_d.
               jsonString = CommonUtils.getJsonString(contract, "price");
                price = TextFormatUtil.formatMoney(TextFormatUtil.parseFloatSafe(jsonString));
               String contractString = CommonUtils.getJsonString(contract, "duration");
                price = price + CommonUtils.translate("s_"+contractString);
            }
        }
        // An empty date is shown as the placeholder, and a present one goes through formatLabel.
        startRent = TextFormatUtil.isEmpty(startRent) ? TextFormatUtil.orPlaceholder(startRent) : CommonUtils.formatLabel(startRent);
        endRent = TextFormatUtil.isEmpty(endRent) ? TextFormatUtil.orPlaceholder(endRent) : CommonUtils.formatLabel(endRent);

        String routerType = CommonUtils.getJsonString(item, "router_type");
        routerType = CommonUtils.formatValue("router_type", routerType);
        String privateIp = CommonUtils.getJsonString(item, "private_ip");
        JSONObject eipJsonObject = CommonUtils.getJsonObjectField(item, "eip");
        String eip = "";
        if (eipJsonObject != null) {
            eip = CommonUtils.getJsonString(eipJsonObject, "eip_addr");
        }
        String eipDescription = CommonUtils.getJsonString(eipJsonObject, "description");
        String securityGroup = JsonHelper.getStringOrEmpty(item, "security_group_id");
        String eips = "";
        // Collects every vxnet_id from the vxnets array, each followed by a full-width comma and a
        // space, then cuts the last separator by its own length; ids v1 and v2 give "v1， v2".
        JSONArray eipsJsonArry = CommonUtils.getJsonArray(item, "vxnets");
        if (eipsJsonArry != null) {
            for (int i = 0;i<eipsJsonArry.length();i++){
                JSONObject vnxetObject = CommonUtils.getJsonObjectAt(eipsJsonArry,i);
                String vnxetid_url2 =  JsonHelper.getStringOrEmpty(vnxetObject,"vxnet_id");
                eips = eips + vnxetid_url2 + "， ";
            }
            if (eips.length() > 0) {
                eips = eips.substring(0, eips.length() - "， ".length());
            }
        }

        String domain = "";
        // Domain names are joined with newlines and the trailing newline is removed, so each alias
        // gets its own line inside one row.
        JSONArray domainJSONArray = CommonUtils.getJsonArray(item, "dns_aliases");
        if (domainJSONArray != null) {
            for (int i = 0;i<domainJSONArray.length();i++){
                JSONObject vnxetObject = CommonUtils.getJsonObjectAt(domainJSONArray,i);
                String domain_url = CommonUtils.getJsonString(vnxetObject,"domain_name");
                domain =domain  + domain_url + "\n";
            }
            if (domain.length() > 0) {
                domain = domain.substring(0, domain.length() - 1);
            }
        }

        // The rows for eip, security group, networks, aliases and description are skipped when
        // empty; type, private IP and the three lease rows are always added.
        addRow(detailLayout, "type", routerType, "normal");
        addRow(detailLayout, "private_ip", TextFormatUtil.orPlaceholder(privateIp), "green_italic");
        if (!TextFormatUtil.isEmpty(eip)) {
            addRow(detailLayout, "eip", eip, "green_italic");
        }
        if (!TextFormatUtil.isEmpty(securityGroup)) {
            addRow(detailLayout, "security_group", securityGroup, "green_italic");
        }
        if (!TextFormatUtil.isEmpty(eips)){
            addRow(detailLayout, "network", eips, "green_italic");
        }
        if (!TextFormatUtil.isEmpty(domain)) {
            addRow(detailLayout, "dns_aliases", domain, "green_italic");
        }
        if (!TextFormatUtil.isEmpty(eipDescription)){
            addRow(detailLayout, "des", eipDescription, "green_italic");
        }
        addRow(detailLayout, "s_rent_time", startRent, "italic");
        addRow(detailLayout, "e_rent_time", endRent, "italic");
        addRow(detailLayout, "price", price, "bold");
    }

    @Override
    public void addProgressRows(LinearLayout detailLayout, JSONObject item) {
        // Only a LineChartItem value is drawn; an absent value or any other type adds nothing. The
        // chart view is built for position 0 with no recycled view.
        Object progressValue = JsonHelper.getJsonValue(item, Constants.PROGRESS_BAR);
        if ((progressValue != null) && ((progressValue instanceof LineChartItem))) {
            progressValue = (LineChartItem) progressValue;
            if (progressValue != null) {
                detailLayout.addView(((LineChartItem) progressValue).getView(0, null, getContext()));
            }
        }
    }
}
