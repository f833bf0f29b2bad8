/*
 * Shows one router as a relation diagram, with its security group, networks and EIP around a
 * center icon, and below it a list whose row at index 1 holds a monitor chart. onViewInflated must
 * run first, because it creates the MonitorController and reads the router id that later calls
 * use. buildHeaderData draws on requestResourceInfo for the diagram. setupMonitorSection adds the
 * monitor row and starts the query, which returns through onMeterData and onFinished. onItemClick
 * and onJobEvent react to taps and to job updates on this router by changing itemData and the
 * diagram.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Router;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.controller.MonitorController;
import cn.obritia.qcconsole.Module.Common.controller.ItemListController;
import cn.obritia.qcconsole.Module.Common.controller.MonitorView;
import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.iservice.chart.ChartDataProvider;
import cn.obritia.qcconsole.Module.Common.iservice.chart.impl.LineChartDataParser;
import cn.obritia.qcconsole.Module.Common.widget.chart.LineChartItem;
import cn.obritia.qcconsole.Module.Common.widget.common.ResourceIconItem;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.Module.Common.widget.fragment.RelationDetailInfoFragment;
import cn.obritia.qcconsole.Module.ComputeNetwork.Router.handler.RouterDataHandler;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({"NewApi", "ValidFragment"})
public class RouterRelationDetailInfoFragment extends RelationDetailInfoFragment implements MonitorView {

    // Created in onViewInflated, so setupMonitorSection and onFinished rely on that call having
    // run first.
    private MonitorController controller;

    // Read from itemData at inflation and reused for the header and the monitor row.
    private String routerId;
    // Meter type passed to the chart parser and used to look up the right-axis label under the key
    // "s_" plus this value.
    private String resourceType2 = Constants.ROUTER_METER;

    // Builds related-resource entries in a fixed order: security group, network, EIP. Each is
    // added only when its source field is present. The security group and EIP entries also need a
    // non-empty id.
    private JSONArray requestResourceInfo() {
        JSONArray result = new JSONArray();
        String securityGroupId = JsonHelper.getStringOrEmpty(itemData, "security_group_id");
        if (!TextFormatUtil.isEmpty(securityGroupId)) {
            result.put(JsonHelper.buildResourceItem("security_group", securityGroupId, "security_group"));
        }
        JSONArray vxnets = JsonHelper.getJsonArrayField(itemData, "vxnets");
        // A network entry is added whenever itemData has a vxnets array. All its vxnet ids go into
        // that single entry, as one comma-joined string.
        if (vxnets != null) {
            String vxnetId = "";
            for (int i = 0; i < vxnets.length(); i++) {
                JSONObject vxnet = CommonUtils.getJsonObjectAt(vxnets, i);
                if (vxnet != null) {
                    String id = CommonUtils.getJsonString(vxnet, "vxnet_id");
                    // For vxnets with ids a and b, this builds "a,b,", which the next step trims
                    // to "a,b".
                    vxnetId += id + ",";
                }
            }
            // strip the trailing separator
            vxnetId = !TextFormatUtil.isEmpty(vxnetId) ? vxnetId.substring(0, vxnetId.length() - ",".length()) : vxnetId;
            result.put(JsonHelper.buildResourceItem("network", vxnetId, "icon_com_net"));
        }
        // The EIP entry is labelled by its address, not its id.
        JSONObject eip = JsonHelper.getJsonObjectField(itemData, "eip");
        if (eip != null) {
            String eipId = CommonUtils.getJsonString(eip, "eip_addr");
            if (!TextFormatUtil.isEmpty(eipId)) {
                result.put(JsonHelper.buildResourceItem("eip", eipId, "eip"));
            }
        }
        return result;
    }

    @Override
    public BuzTypeAdapter createAdapter(Context context, List list) {
        return new RouterRelationDetailAdapter(this, context, list);
    }

    @Override
    public JSONObject buildHeaderData() {
        JSONObject object = new JSONObject();
        JsonHelper.putJsonQuietly(object, "router_id", routerId);
        JsonHelper.putJsonQuietly(object, "router_name", JsonHelper.getStringOrEmpty(itemData, "router_name"));

        JsonHelper.putJsonQuietly(object, Constants.CENTER_ICON, ResourceUtils.getString(R.string.icon_com_router_vpc));
        JsonHelper.putJsonQuietly(object, Constants.RELATION_ITEM, requestResourceInfo());
        JsonHelper.putJsonQuietly(object, Constants.ALARM_STATUS, JsonHelper.getStringOrEmpty(itemData, Constants.ALARM_STATUS));
        JsonHelper.putJsonQuietly(object, Constants.TRANSITION_STATUS, JsonHelper.getStringOrEmpty(itemData, Constants.TRANSITION_STATUS));
        JsonHelper.putJsonQuietly(object, Constants.STATUS, JsonHelper.getStringOrEmpty(itemData, Constants.STATUS));

        JsonHelper.putJsonQuietly(object, "lstitem_type", "5");
        JsonHelper.putJsonQuietly(object, "title", "");
        return object;
    }

    @Override
    public void onViewInflated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing this as the MonitorView is how the onMeterData and onFinished callbacks reach
        // this fragment.
        controller = new MonitorController(this);
        routerId = JsonHelper.getStringOrEmpty(itemData, "router_id");
    }

    @Override
    public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the first two rows (positions 0 and 1) are ignored. From position 2 on, the
        // layout is looked up one index lower, so position 2 uses layout 1.
        if (position > 1) {
            String layout = getItemLayout(position - 1);
            RouterDataHandler.startDetailActivity(getContext(), itemData, layout);
        }

    }

    @Override
    public void onItemClick(ResourceIconItem item) {
        // Tapping the center icon rebinds the list. Any other icon gathers the ids of the tapped
        // resource kind. A tag that matches none of the three kinds leaves the list empty, and it
        // is still passed on.
        if ("center_item".equals(item.getItemTag())) {
            ItemListController.getInstance().bindList(listView, adapter, createItemClickListener());
        } else {
            List<String> idList = new ArrayList<>();
            // "temp_id_keyitems" stands in when there is no related resource
            if ("icon_com_net".equals(item.getTag())) {
                JSONArray vxnets = CommonUtils.getJsonArray(itemData, "vxnets");
                if (vxnets != null && vxnets.length() > 0) {
                    for (int i = 0; i < vxnets.length(); i++) {
                        JSONObject vxnet = CommonUtils.getJsonObjectAt(vxnets, i);
                        if (vxnet != null) {
                            idList.add(CommonUtils.getJsonString(vxnet, "vxnet_id"));
                        }
                    }
                } else {
                    idList.add("temp_id_keyitems");
                }
            } else if ("security_group".equals(item.getTag())) {
                String securityGroupId = JsonHelper.getStringOrEmpty(itemData, "security_group_id");
                if (!TextFormatUtil.isEmpty(securityGroupId)) {
                    idList.add(securityGroupId);
                } else {
                    idList.add("temp_id_keyitems");
                }
            } else if ("eip".equals(item.getTag())) {
                JSONObject eip = CommonUtils.getJsonObjectField(itemData, "eip");
                if (eip != null) {
                    // The EIP is looked up by eip_id here, while the diagram labels it by
                    // eip_addr.
                    String eipId = CommonUtils.getJsonString(eip, "eip_id");
                    idList.add(eipId);
                } else {
                    idList.add("temp_id_keyitems");
                }
            }
            super.registerListeners(idList, "");
        }
    }

    @Override
    public void onMeterData(String fieldTitle, String groupTitle, String yAxisMax, JSONObject jsonObject, String json) {
        ChartDataProvider parser = new LineChartDataParser();
        LineChartItem chartItem = new LineChartItem(parser.buildLineData(getActivity(), groupTitle, jsonObject,
                resourceType2), getActivity());
        chartItem.setLeftValue(yAxisMax);
        chartItem.setRightValue(CommonUtils.translate("s_" + resourceType2));
        chartItem.setTouchEnabled(false);

        JSONObject monitorItem = (JSONObject) items.get(1);
        JsonHelper.putJsonQuietly(monitorItem, Constants.PROGRESS_BAR, chartItem);
        JsonHelper.putJsonQuietly(monitorItem, "router_id", routerId);
        JsonHelper.putJsonQuietly(monitorItem, "lstitem_type", "20");
        JsonHelper.putJsonQuietly(monitorItem, "title", ResourceUtils.getString(R.string.resource_monitor_describe));
    }

    @Override
    public void onJobEvent(String action, JSONObject job) {
        // Jobs with no router_id, or for a different router, are dropped.
        String id = JsonHelper.getStringOrEmpty(job, "router_id");
        if (TextFormatUtil.isEmpty(id) ||
                !JsonHelper.getStringOrEmpty(itemData, "router_id").equals(id)) {
            return;
        }
        String status = JsonHelper.getStringOrEmpty(job, "status");
        String transition = JsonHelper.getStringOrEmpty(job, "transition_status");
        // Read before any update, so the last branch can restore the icon to the status held
        // before this job.
        String old_status = JsonHelper.getStringOrEmpty(itemData, "status");
        // A final status wins over a transition. It is stored, the transition is cleared and the
        // relation list is fetched again. A transition alone only animates the center icon. If
        // neither is present, the animation stops at the old status.
        if (!TextFormatUtil.isEmpty(status)) {
            JsonHelper.putJsonQuietly(itemData, "status", status);
            JsonHelper.putJsonQuietly(itemData, "transition_status", "");
            List<String> relationIds = new ArrayList<>();
            relationIds.add(id);
            super.fetchRelationList(new HashMap());
        } else if (!TextFormatUtil.isEmpty(transition)) {
            JsonHelper.putJsonQuietly(itemData, "transition_status", transition);
            getRelationIconLayout().setCenterItemStatueAnimation(transition, true);
        } else if (TextFormatUtil.isEmpty(transition)) {
            JsonHelper.putJsonQuietly(itemData, "transition_status", "");
            getRelationIconLayout().setCenterItemStatueAnimation(old_status, false);
        }
    }

    @Override
    public void prepareParams(Map<String, Object> params) {

    }

    @Override
    public void onDataLoaded(JSONObject response) {

    }

    @Override
    public void onLoadResult(JSONObject response, List<JSONObject> items) {

    }

    @Override
    public void onFinished() {
        // If the monitor query loaded nothing, the row at index 1 shows the empty-metric text. The
        // loading dialog then closes and the list is redrawn and made visible.
        if (!controller.isLoaded()) {
            JsonHelper.putJsonQuietly((JSONObject) items.get(1), "empty_desc", ResourceUtils.getString(R.string.metric_monitor_empty));
        }
        LoadingDialogUtil.dismissLoading();
        adapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void fillRequestParams(Map<String, String> fieldMap) {
        // Maps the title and id roles to the itemData keys router_name and router_id.
        fieldMap.put("title", "router_name");
        fieldMap.put(Constants.TITLE_ID, "router_id");
    }

    @Override
    public String getRelationKey() {
        return "router_id";
    }

    @Override
    public List getExtraActions() {
        return new ArrayList<String>() {
            {
                add(Constants.WS_ROUTER_UPDATE_NOTIFY);
            }
        };
    }

    @Override
    public void setupMonitorSection() {
        JSONObject itemBean = JsonHelper.buildEmptyResult(ResourceUtils.getString(R.string.resource_monitor_describe),
                ResourceUtils.getString(R.string.empty_chart_modal));
        items.add(itemBean);
        JSONArray jsonArray = CommonUtils.getJsonArray(itemData, "vxnets");
        List<String> vxnets = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {

        }
        // monitoring always queries the default vxnet
        vxnets.add("vxnet-0");

        JsonHelper.putJsonQuietly(itemBean, "subTitle", "vxnet-0");
        controller.queryMonitor(zoneKey, resourceId, Constants.ROUTER_METER, vxnets);
    }
}
