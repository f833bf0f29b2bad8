/*
 * Shows a VPC router's relation view. The header puts the router in the center, surrounded by its
 * security group, EIP and a private-network item. What the list below shows depends on which icon
 * is tapped: the center icon rebinds the main list, and the private-network icon loads the
 * router's vxnets page by page with DescribeRouterVxnets. Other icons register listeners for the
 * related resource ids, and job events for this router update its status or transition animation.
 * routerId is read in onViewInflated, and both buildHeaderData and createRequestParams read that
 * field.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Router;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.controller.ItemListController;
import cn.obritia.qcconsole.Module.Common.widget.activity.RelationDetailActivity;
import cn.obritia.qcconsole.Module.Common.widget.common.ResourceIconItem;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.Module.Common.widget.fragment.RelationDetailInfoFragment;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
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

/**
 * Vpc router detail view
 */
public class VpcRouterRelationDetailActivity extends RelationDetailActivity {

    @Override
    public Fragment createFragment() {
        return createInfoFragment();
    }

    /**
     * Public factory so a subclass can supply a different info fragment while createFragment stays
     * the same.
     */
    public RelationDetailInfoFragment createInfoFragment() {
        return new VpcRouterRelationDetailInfoFragment();
    }

    public static class VpcRouterRelationDetailInfoFragment extends RelationDetailInfoFragment {

        /**
         * Null until onViewInflated copies it from itemData. It feeds the header's router_id and
         * the "router" request parameter.
         */
        private String routerId;

        @Override
        public BuzTypeAdapter createAdapter(Context context, List buffer) {
            return new VpcRouterRelationDetailAdapter(this, context, buffer);
        }

        @Override
        public JSONObject buildHeaderData() {
            // The header JSON describes the center item and its surrounding relation icons.
            // "lstitem_type" is fixed at "5", and the title is left empty.
            JSONObject headerData = new JSONObject();
            JsonHelper.putJsonQuietly(headerData, "router_id", routerId);
            JsonHelper.putJsonQuietly(headerData, "router_name", JsonHelper.getStringOrEmpty(itemData, "router_name"));
            JsonHelper.putJsonQuietly(headerData, Constants.CENTER_ICON, ResourceUtils.getString(R.string.icons8NetworkingFont));
            JSONArray relationItems = requestResourceInfo();
            JsonHelper.putJsonQuietly(headerData, Constants.RELATION_ITEM, relationItems);
            JsonHelper.putJsonQuietly(headerData, Constants.ALARM_STATUS, JsonHelper.getStringOrEmpty(itemData, Constants.ALARM_STATUS));
            JsonHelper.putJsonQuietly(headerData, Constants.TRANSITION_STATUS, JsonHelper.getStringOrEmpty(itemData, Constants.TRANSITION_STATUS));
            JsonHelper.putJsonQuietly(headerData, Constants.STATUS, JsonHelper.getStringOrEmpty(itemData, Constants.STATUS));
            JsonHelper.putJsonQuietly(headerData, "lstitem_type", "5");
            JsonHelper.putJsonQuietly(headerData, "title", "");
            return headerData;
        }

        @Override
        public void onViewInflated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Cached once per inflation so the header and paging requests don't re-read itemData.
            this.routerId = JsonHelper.getStringOrEmpty(itemData, "router_id");
        }

        @Override
        public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        }

        @Override
        public void onItemClick(ResourceIconItem iconItem) {
            // Pull-to-refresh is turned off on every tap. Only the private-network branch turns it
            // back on, through refreshViews.
            super.setPullToRefreshEnabled(false);
            // The center icon is matched by its item tag, while the relation icons below are
            // matched by their view tag.
            if ("center_item".equals(iconItem.getItemTag())) {
                ItemListController.getInstance().bindList(listView, adapter, createItemClickListener());
                return;
            }
            if ("relation_resource".equals(iconItem.getTag())) {
                refreshViews();
                return;
            }

            // For an icon tag not handled below, this list stays empty and registerListeners
            // receives no ids.
            List<String> registerResourceIds = new ArrayList<String>();

            // 判断tag,决定是否监听某一类资源
            if ("icon_com_net".equals(iconItem.getTag())) {
                JSONArray vxnets = CommonUtils.getJsonArray(this.itemData, "vxnets");
                if (vxnets == null || vxnets.length() <= 0) {
                    // With no vxnets, the "temp_id_keyitems" id is registered instead, so the
                    // listener call still gets one entry.
                    registerResourceIds.add("temp_id_keyitems");
                } else {
                    for (int i = 0; i < vxnets.length(); i++) {
                        JSONObject vxnet = CommonUtils.getJsonObjectAt(vxnets, i);
                        // Null entries in the vxnets array are skipped, so the registered ids may
                        // be fewer than the array length.
                        if (vxnet == null) {
                            continue;
                        }
                        registerResourceIds.add(CommonUtils.getJsonString(vxnet, "vxnet_id"));
                    }
                }
            } else if ("security_group".equals(iconItem.getTag())) {
                String securityGroupId = JsonHelper.getStringOrEmpty(itemData, "security_group_id");
                if (!TextFormatUtil.isEmpty(securityGroupId)) {
                    registerResourceIds.add(securityGroupId);
                } else {
                    registerResourceIds.add("temp_id_keyitems");
                }
            } else if ("eip".equals(iconItem.getTag())) {
                JSONObject eip = CommonUtils.getJsonObjectField(this.itemData, "eip");
                if (eip != null) {
                    registerResourceIds.add(CommonUtils.getJsonString(eip, "eip_id"));
                } else {
                    registerResourceIds.add("temp_id_keyitems");
                }
            }

            super.registerListeners(registerResourceIds, "");
        }

        @Override
        public void onJobEvent(String jobAction, JSONObject resultItem) {
            // Events without a router_id, or for a different router, are ignored.
            String itemId = JsonHelper.getStringOrEmpty(resultItem, "router_id");
            if (TextFormatUtil.isEmpty(itemId)
                    || !JsonHelper.getStringOrEmpty(itemData, "router_id").equals(itemId)) {
                return;
            }

            String status = JsonHelper.getStringOrEmpty(resultItem, "status");
            String transitionStatus = JsonHelper.getStringOrEmpty(resultItem, "transition_status");
            String oldStatus = JsonHelper.getStringOrEmpty(itemData, "status");
            // A final status takes priority over a transition status. It is stored, the transition
            // is cleared, and the relation list is fetched again with empty parameters.
            if (!TextFormatUtil.isEmpty(status)) {
                JsonHelper.putJsonQuietly(itemData, "status", status);
                JsonHelper.putJsonQuietly(itemData, "transition_status", "");
                List<String> itemIds = new ArrayList<String>();
                itemIds.add(itemId);
                super.fetchRelationList(new HashMap());
            } else if (!TextFormatUtil.isEmpty(transitionStatus)) {
                JsonHelper.putJsonQuietly(itemData, "transition_status", transitionStatus);
                this.getRelationIconLayout().setCenterItemStatueAnimation(transitionStatus, true);
            } else if (TextFormatUtil.isEmpty(transitionStatus)) {
                JsonHelper.putJsonQuietly(itemData, "transition_status", "");
                this.getRelationIconLayout().setCenterItemStatueAnimation(oldStatus, false);
            }
        }

        @Override
        public void fillRequestParams(Map<String, String> context) {
            context.put("title", "router_name");
            context.put(Constants.TITLE_ID, "router_id");
        }

        @Override
        public void onLoadResult(JSONObject responseData, List<JSONObject> items) {
        }

        @Override
        public void onItemDataLoaded(JSONObject itemData) {
        }

        @Override
        public void onHeaderLoaded(JSONObject itemData) {
            // Fills the item cache from the router's router_vxnet_set, giving each vxnet the
            // vxnets icon and forcing its status to "running".
            JSONArray vxnets = CommonUtils.getJsonArray(itemData, "router_vxnet_set");

            if (vxnets == null || vxnets.length() <= 0) {
                // With no vxnets, one empty item is added only when the buffer is also empty, so a
                // non-empty buffer doesn't get an extra blank row.
                if (itemBuffer == null || itemBuffer.size() <= 0)
                    this.itemCache.add(JsonHelper.buildEmptyItem());
                return;
            }

            String defaultIcon = ResourceUtils.getString(R.string.icons8VxnetsFont);
            for (int i = 0; i < vxnets.length(); i++) {
                JSONObject vxnet = CommonUtils.getJsonObjectAt(vxnets, i);
                JsonHelper.putJsonQuietly(vxnet, Constants.TITLE_ICON, defaultIcon);
                JsonHelper.putJsonQuietly(vxnet, Constants.STATUS, "running");
                this.itemCache.add(vxnet);
            }
        }

        @Override
        public String getRelationKey() {
            return "router_id";
        }

        @Override
        public List getExtraActions() {
            // The double-brace form builds an anonymous ArrayList subclass that holds only the
            // default extra action.
            return new ArrayList() {{ add(Constants.DEFAULT_EXTRA_ACTION);}};
        }

        @Override
        public Map<String, Object> createRequestParams() {
            // Requests one page of the router's vxnets. The offset is pageIndex, the limit is
            // pageSize and the owner is the current user id, and refreshViews resets pageIndex to
            // 0 before the first page.
            Map<String, Object> targetMap = new HashMap<String, Object>();
            targetMap.put(Constants.ACTION, "DescribeRouterVxnets");
            targetMap.put(Constants.OWNER, ApiClient.getInstance().getUserId());
            targetMap.put(Constants.OFFSET, pageIndex);
            targetMap.put(Constants.LIMIT, pageSize);
            targetMap.put("router", routerId);
            return targetMap;
        }

        @Override
        public void setupMonitorSection() {
        }

        @Override
        public void startResourceWatch() {
            // Refreshes the list and closes the loading dialog that refreshViews opened.
            this.adapter.notifyDataSetChanged();
            LoadingDialogUtil.dismissLoading();
        }

        void openVxnetDetail(JSONObject clicked) {
            String vxnetId = JsonHelper.getStringOrEmpty(clicked, "vxnet_id");
            // Opens the tapped vxnet by its vxnet_id, using this fragment's zoneKey.
            ItemListController.getInstance().performOperation(getContext(), vxnetId, zoneKey, null, null);
        }

        private JSONArray requestResourceInfo() {
            // Builds the relation icons in a fixed order. The security group comes first if its id
            // is non-empty, then the EIP if present with a non-empty eip_addr, which becomes that
            // entry's id. The private-network item is always last, and its "relation_resource" tag
            // is what onItemClick sends to refreshViews.
            JSONArray array = new JSONArray();
            // 安全组
            String securityGroupId = JsonHelper.getStringOrEmpty(itemData, "security_group_id");
            if (!TextFormatUtil.isEmpty(securityGroupId)) {
                array.put(JsonHelper.buildResourceItem("security_group", securityGroupId, "security_group"));
            }

            JSONObject eip = JsonHelper.getJsonObjectField(itemData, "eip");
            if (eip != null) {
                String eipId = CommonUtils.getJsonString(eip, "eip_addr");
                if (!TextFormatUtil.isEmpty(eipId)) {
                    array.put(JsonHelper.buildResourceItem("eip", eipId, "eip"));
                }
            }

            // 私有内网
            array.put(JsonHelper.buildItem(ResourceUtils.getString(2131166220), ResourceUtils.getString(2131166710), ResourceUtils.getString(R.string.icons8VxnetsFont), "relation_resource"));
            return array;
        }

        private void refreshViews() {
            // The loading dialog shown here is dismissed in startResourceWatch.
            LoadingDialogUtil.showLoading(getContext(), null);
            // The buffer is emptied in place when it exists, so an adapter already holding that
            // same list sees the cleared contents.
            if (itemBuffer != null)
                itemBuffer.clear();
            else
                itemBuffer = new ArrayList<Object>();

            if (this.itemCache != null)
                this.itemCache.clear();

            // The page index is reset so loadNextPage begins at offset 0.
            this.pageIndex = 0;
            super.setPullToRefreshEnabled(true);
            // The secondary adapter is created once and reused on later taps. Swapping the list's
            // adapter and click listener switches the list from relation items to vxnet rows.
            if (secondaryAdapter == null) {
                secondaryAdapter = new VxnetInfoAdapter(getContext(), itemBuffer, false);
            }
            this.listView.setAdapter(secondaryAdapter);
            listView.setOnItemClickListener(new VpcRouterRelationItemClickListener(this));
            super.loadNextPage();
        }
    }
}
