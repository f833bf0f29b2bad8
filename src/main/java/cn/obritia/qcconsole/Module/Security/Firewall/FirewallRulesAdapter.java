/*
 * Renders one security group rule as labelled rows in a detail table and tells the shared detail
 * adapter which fields give each rule its title name and id. addDetails reads six fields from the
 * rule JSON, translates protocol and action, shows the rest with a placeholder fallback, and adds
 * each row with a style name.
 */
package cn.obritia.qcconsole.Module.Security.Firewall;

import android.content.Context;
import android.widget.TableLayout;

import cn.obritia.qcconsole.Module.Common.adapter.AbstractDetailAdapter;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FirewallRulesAdapter extends AbstractDetailAdapter {
    final FirewallRulesListFragment fragment;

    public FirewallRulesAdapter(FirewallRulesListFragment fragment,Context context, List<Object> list, boolean usingDestroyed) {
        super(context, list, usingDestroyed);
        this.fragment = fragment;
    }

    @Override
    public void addDetails(TableLayout detailTable, JSONObject data) {
        final String priority = JsonHelper.getStringOrEmpty(data, "priority");
        final String protocol = JsonHelper.getStringOrEmpty(data, "protocol");
        final String action = JsonHelper.getStringOrEmpty(data, "action");
        // The rule JSON stores the port range and source under the generic keys val1, val2 and
        // val3; this method shows them under the labels startPort, endPort and sourceIp.
        final String startPort = JsonHelper.getStringOrEmpty(data, "val1");
        final String endPort = JsonHelper.getStringOrEmpty(data, "val2");
        final String source = JsonHelper.getStringOrEmpty(data, "val3");

        addTableRow(detailTable, "priority", TextFormatUtil.orPlaceholder(priority), "green_italic");
        // protocol and action are shown translated rather than raw. The other fields go through
        // orPlaceholder.
        addTableRow(detailTable, "protocol", CommonUtils.translate(protocol), "normal");
        addTableRow(detailTable, "action", ResourceUtils.translate(action), "normal");
        addTableRow(detailTable, "startPort", TextFormatUtil.orPlaceholder(startPort), "bold");
        addTableRow(detailTable, "endPort", TextFormatUtil.orPlaceholder(endPort), "bold");
        addTableRow(detailTable, "sourceIp", TextFormatUtil.orPlaceholder(source), "green_italic");
    }

    @Override
    public void populateKeys(Map<String, String> keyMap) {
        // The base keys are set first, so the two title entries below replace anything the base
        // put under titleNameKey or titleIdKey.
        super.populateKeys(keyMap);
        keyMap.put(titleNameKey, "security_group_rule_name");
        keyMap.put(titleIdKey, "security_group_rule_id");
    }
}
