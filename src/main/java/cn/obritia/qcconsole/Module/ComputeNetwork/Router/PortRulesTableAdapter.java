/*
 * Renders port-forwarding rules in the shared detail list. populateKeys tells the base adapter
 * which JSON fields hold each row's title, status and id. addDetails then adds four detail rows
 * built from the rule's val1 to val4 fields.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Router;

import android.content.Context;
import android.widget.TableLayout;

import cn.obritia.qcconsole.Module.Common.adapter.AbstractDetailAdapter;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PortRulesTableAdapter extends AbstractDetailAdapter {

    final RouterPortRulesListFragment fragment;

    public PortRulesTableAdapter(RouterPortRulesListFragment fragment, Context context, List buffer, boolean moreOptionsAndStatusSupport) {
        super(context, buffer, moreOptionsAndStatusSupport);
        this.fragment = fragment;
    }

    @Override
    public void populateKeys(Map<String, String> keyCache) {
        super.populateKeys(keyCache);
        // Keys are added after the base class fills its defaults, so these three overwrite any
        // base mapping for the title, status and id.
        keyCache.put(titleNameKey, "router_static_name");
        keyCache.put(statusKey, "status");
        keyCache.put(Constants.TITLE_ID, "router_static_id");
    }

    @Override
    public void addDetails(TableLayout detailsContainer, JSONObject itemData) {
        // The rule's fields are positional: val4 is the protocol code, val1 the source port, val2
        // the private IP and val3 the inner port. Protocol and source port pass through
        // translation, while the IP and inner port fall back to a placeholder when empty and are
        // shown bold.
        String protocolCode = JsonHelper.getStringOrEmpty(itemData, "val4");
        String sourcePort = JsonHelper.getStringOrEmpty(itemData, "val1");
        String privateIp = JsonHelper.getStringOrEmpty(itemData, "val2");
        String innerPort = JsonHelper.getStringOrEmpty(itemData, "val3");
        String protocol = CommonUtils.translate(protocolCode);
        addTableRow(detailsContainer, "protocol", protocol, "normal");
        addTableRow(detailsContainer, "source_port", ResourceUtils.translate(sourcePort), "normal");
        addTableRow(detailsContainer, "private_ip", TextFormatUtil.orPlaceholder(privateIp), "bold");
        addTableRow(detailsContainer, "inner_port", TextFormatUtil.orPlaceholder(innerPort), "bold");
    }
}
