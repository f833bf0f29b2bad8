/*
 * Shows, for one target resource, a grouped list of the resource types that can be bound to it,
 * pages in the resources under each type, and binds or unbinds a chosen one. Each entry of the
 * type-relation configuration becomes a header row in items; rows are fetched either by
 * associate/dissociate queries (ten at a time, offset from countByType) or, when ApiClient has a
 * cooperation item, by DescribeResourceGroupItems, and handleQueryResult splices a response in
 * under its header. A tapped row goes through onTextSubmit to a confirmation, and executeAction
 * sends the operation through OperatorController. onResponse then either registers a local
 * broadcast receiver for the returned job or chains a configured dependency action, and
 * onJobFinished clears busy and schedules a refresh of the target. busy, currentOptViewType,
 * jobTargets, relationNames, countByType and loadingFlags are the state these steps share.
 */
package cn.obritia.qcconsole.Module.Common;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.obritia.qcconsole.Module.Common.controller.OperatorController;
import cn.obritia.qcconsole.Module.Common.iservice.listener.ViewTextListener;
import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.AppConfig;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the resource types that can be bound to one target resource, in groups, and binds or
 * unbinds them. Only one bind or unbind runs at a time; busy stays true from the operator call
 * until a failed response or a finished job.
 */
public class BindingResourceActivity extends BaseCompatActivity implements ViewTextListener, OperatorCallback {
    private LinearLayout container;
    private ListView listView;
    /**
     * Stored JSON of the target resource; it feeds the query parameters, the vxnet list, the
     * associated-id strings in relationNames, and the saved instance state.
     */
    JSONObject configObject;
    String targetResourceId;
    String targetBuzType;
    /**
     * Type-relation entries for targetBuzType; createResourceReceiver adds these same objects to
     * items as group headers, so flags written on a header also change this array's entries.
     */
    private JSONArray configArray;
    /**
     * Flat list of JSONObject rows mixing headers (carrying "type" and group_flag), resource rows
     * (carrying BUZ_TYPE) and load-more rows (carrying load_more_flag).
     */
    public List items;
    /**
     * Every job receiver registered here is unregistered in onDestroy.
     */
    private List<BroadcastReceiver> receivers = null;
    /**
     * Job id to resource id, filled in onResponse and looked up in onJobFinished to know which
     * resource to refresh.
     */
    private Map<String, String> jobTargets = null;
    private boolean busy = false;
    /**
     * Set by executeAction and reused by sendRequest and every updateProgress call, so a chained
     * dependency action keeps the same bind or unbind direction.
     */
    private String currentOptViewType = "";
    /**
     * Per relation type, how many rows associate queries have added; it is both the next page
     * offset and the value compared with total_count.
     */
    private Map<String, Integer> countByType = null;
    public BindingResourceAdapter adapter;
    private String targetResourceName;
    /**
     * Keys are the query kind joined with the relation type, e.g. "associate_query_paramvxnet";
     * queryResources sets them before each call and handleQueryResult reads them.
     */
    Map<String, Boolean> loadingFlags = null;
    /**
     * Relation type to the ids of currently associated resources, each followed by "， "; rows are
     * marked associate or dissociate by searching this string.
     */
    private Map<String, String> relationNames = null;

    /**
     * Delegates to BuzConfigHelper with the query kind, the relation entry, the target's stored
     * JSON and optional resource ids.
     */
    public Map<String, Object> buildQueryParams(String type, JSONObject jsonObject, List resourceIds) {
        return BuzConfigHelper.buildActionParams(type, jsonObject, this.configObject, resourceIds);
    }

    /**
     * Listens on the local broadcast manager for intents whose action equals the job id, and keeps
     * the receiver so onDestroy can release it.
     */
    public void registerJobReceiver(String jobId) {
        BroadcastReceiver receiver = this.createReceiver();
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(receiver, new IntentFilter(jobId));
        if (this.receivers == null) {
            this.receivers = new ArrayList();
        }

        this.receivers.add(receiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2130968737);
        // initData must run first because the title and the adapter both depend on the fields it
        // sets; the title falls back to the id when no name is known.
        this.initData(savedInstanceState);
        if (TextFormatUtil.isEmpty(this.targetResourceName)) {
            super.setToolbarTitle(this.targetResourceId);
        } else {
            super.setToolbarTitle(this.targetResourceName);
        }

        this.initViews();
    }

    @Override
    protected void onDestroy() {
        // Releases every receiver added by registerJobReceiver before the activity goes away.
        if (this.receivers != null) {
            Iterator iterator = this.receivers.iterator();

            while (iterator.hasNext()) {
                BroadcastReceiver rec = (BroadcastReceiver) iterator.next();
                LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(rec);
            }
        }

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones initData reads in its restore branch.
        outState.putString("targetResrouceId", this.targetResourceId);
        outState.putString("targetResrouceName", this.targetResourceName);
        outState.putString("targetBuzType", this.targetBuzType);
        outState.putString("jsonData", this.configObject.toString());
    }

    private void initData(Bundle savedInstanceState) {
        this.targetResourceId = this.getIntent().getStringExtra("targetResrouceId");
        this.targetResourceName = this.getIntent().getStringExtra("targetResrouceName");
        this.targetBuzType = this.getIntent().getStringExtra("targetBuzType");
        // The target's JSON is taken from the shared JsonHelper store; configArray below depends
        // on targetBuzType being read first.
        this.configObject = (JSONObject) JsonHelper.takeStored(Constants.JSON_DATA);
        this.configArray = BuzConfigHelper.getTypeRelationResources(this.targetBuzType);

        // Restore from the saved state when the intent no longer carries the target
        if (TextFormatUtil.isEmpty(this.targetResourceId)) {
            // On a first launch savedInstanceState is null, so a missing id there throws inside
            // this block; the exception is printed and the intent values stay in place.
            try {
                this.targetResourceId = savedInstanceState.getString("targetResrouceId");
                this.targetResourceName = savedInstanceState.getString("targetResrouceName");
                this.targetBuzType = savedInstanceState.getString("targetBuzType");
                this.configObject = JsonHelper.parseJsonObject(savedInstanceState.getString(Constants.JSON_DATA));
                this.configArray = BuzConfigHelper.getTypeRelationResources(this.targetBuzType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Built only after configArray is final, because the header rows are its own entries.
        this.items = this.createResourceReceiver();
    }

    private void initViews() {
        this.container = (LinearLayout) findViewById(2131558629);
        this.initAdapter();
    }

    /**
     * Attaches the adapter and list, then loads only the first group at once, marking its header
     * with "initloaded".
     */
    private void initAdapter() {
        this.adapter = new BindingResourceAdapter(this, this.getBaseContext(), this.items, this);
        this.listView = (ListView) this.findViewById(2131559012);
        this.listView.setOnItemClickListener(new BindingItemClickListener(this));
        this.listView.setAdapter(this.adapter);
        if (this.configArray != null && this.configArray.length() > 0) {
            JSONObject item = JsonHelper.getJsonObjectAt(this.configArray, 0);
            JsonHelper.putJsonQuietly(item, "initloaded", "initloaded");
            this.loadFirstPage(item);
        }

    }

    private BroadcastReceiver createReceiver() {
        return new ResourceMethodReceiver(this);
    }

    /**
     * Picks the data source: without a cooperation item the association queries run, otherwise the
     * resource group query runs as a first page.
     */
    void loadFirstPage(JSONObject typeRelationResource) {
        if (TextFormatUtil.isEmpty(ApiClient.getInstance().getCooperationItem())) {
            this.loadAssociationData(typeRelationResource, null);
        } else {
            this.queryGroupItems(typeRelationResource, false);
        }

    }

    /**
     * Shows the loading dialog itself, because loadMoreAssociations does not; loadAssociationData
     * shows its own for first pages.
     */
    private void loadNextPage(JSONObject typeRelationResource) {
        LoadingDialogUtil.showLoading(this, null);
        if (TextFormatUtil.isEmpty(ApiClient.getInstance().getCooperationItem())) {
            this.loadMoreAssociations(typeRelationResource, null);
        } else {
            this.queryGroupItems(typeRelationResource, true);
        }

    }

    /**
     * Example: 10 rows loaded of total_count 23 gives true; once 23 are loaded it gives false.
     */
    private boolean hasMore(String relationType, int totalCount) {
        return this.getLoadedCount(relationType) < totalCount;
    }

    /**
     * Creates the map lazily; two pages of 10 for "vxnet" leave 20 stored.
     */
    private void addCount(String relationType, int loadSize) {
        int oldCount = 0;
        if (this.countByType != null) {
            if (this.countByType.containsKey(relationType)) {
                oldCount = (Integer) this.countByType.get(relationType);
            }
        } else {
            this.countByType = new HashMap();
        }

        int newCount = oldCount + loadSize;
        this.countByType.put(relationType, newCount);
    }

    private int getLoadedCount(String relationType) {
        int result = 0;
        if (this.countByType != null && this.countByType.containsKey(relationType)) {
            result = (Integer) this.countByType.get(relationType);
        }

        return result;
    }

    private String getRelationType(String type) {
        return this.getConfigValue(type, "relation_type");
    }

    private String getConfigValue(String type, String key) {
        JSONObject typeRelationResource = this.findConfigByType(type);
        return JsonHelper.getStringOrEmpty(typeRelationResource, key);
    }

    /**
     * Matches the type exactly, unlike findConfigByType, and returns a new empty JSONObject when
     * nothing matches so callers never receive null.
     */
    private JSONObject findItemByType(String taType) {
        JSONObject typeRelationResource;
        if (this.configArray != null && this.configArray.length() > 0) {
            for (int i = 0; i < this.configArray.length(); ++i) {
                typeRelationResource = JsonHelper.getJsonObjectAt(this.configArray, i);
                if (taType.equals(JsonHelper.getStringOrEmpty(typeRelationResource, "type"))) {
                    return typeRelationResource;
                }
            }
        }

        typeRelationResource = new JSONObject();
        return typeRelationResource;
    }

    /**
     * Returns the first matching entry, or a new empty JSONObject, so getConfigValue yields an
     * empty string for an unknown type.
     */
    private JSONObject findConfigByType(String type) {
        JSONObject typeRelationResource;
        if (this.configArray != null) {
            for (int i = 0; i < this.configArray.length(); ++i) {
                typeRelationResource = JsonHelper.getJsonObjectAt(this.configArray, i);
                String t = JsonHelper.getStringOrEmpty(typeRelationResource, "type");
                // A router configuration also serves vpc resources
                if (t.equals(type) || "router".equals(t) && "vpc".equals(type)) {
                    return typeRelationResource;
                }
            }
        }

        typeRelationResource = new JSONObject();
        return typeRelationResource;
    }

    /**
     * Builds the operator payload; for a "multi" relation the id is wrapped in a list, e.g. "x"
     * becomes ["x"] under binding_resource, otherwise the bare id is stored.
     */
    private JSONObject buildOptionParams(String resourceId, String idKey, String relationType, String optViewType) {
        JSONObject params = new JSONObject();
        JsonHelper.putJsonQuietly(params, "target_resource_id", this.targetResourceId);
        JsonHelper.putJsonQuietly(params, "opt_view_type", optViewType);
        JsonHelper.putJsonQuietly(params, idKey, resourceId);
        if ("multi".equals(relationType)) {
            JsonHelper.putJsonQuietly(params, "binding_resource", new ArrayList<String>() {{
                this.add(resourceId);
            }});
        } else {
            JsonHelper.putJsonQuietly(params, "binding_resource", resourceId);
        }
        return params;
    }

    @Override
    public void onMultiSelect(String key, List<String> selectedIds, String propertyName, boolean isSelectAll) {
    }

    @Override
    public void onItemToggled(String key, String newValue, boolean choosed) {
    }

    @Override
    public void onMessage(String message) {
    }

    /**
     * The response carries its relation type in "buzType" and the server total in total_count;
     * rows are built by BuzConfigHelper using relationNames, sorted, and for vxnet extended with
     * the target's own vxnets.
     */
    void handleQueryResult(JSONObject response) {
        String relationType = JsonHelper.getStringOrEmpty(response, "buzType");
        int totalCount = JsonHelper.getIntOrDefault(response, "total_count");
        List relations = new ArrayList();
        BuzConfigHelper.addAssociatedItems(relationType, response, relations, this.relationNames);
        CommonUtils.sortListByField(relations, this.getSortField(relationType));
        if ("vxnet".equals(relationType)) {
            this.addVxnets(relations, relationType);
        }

        // Walks backwards so the first hit is either the last row already loaded for this type or,
        // if none, its header.
        int index = this.items.size() - 1;

        // Insert the results after the group header or after the last item of the same type
        for (; index >= 0; --index) {
            JSONObject tmpIt = (JSONObject) this.items.get(index);
            String headerType = JsonHelper.getStringOrEmpty(tmpIt, "type");
            String itemBuzType = JsonHelper.getStringOrEmpty(tmpIt, Constants.BUZ_TYPE);
            if (relationType.equals(headerType)) {
                // Example: items [header], 10 new rows, total 23: the load-more row goes to
                // position 1, then the rows are inserted at 1, giving [header, r1..r10, more], so
                // the load-more row stays last.
                if (relations.size() > 0) {
                    if (this.loadingFlags != null && !this.loadingFlags.containsKey("associate_query_param" + relationType)) {
                        this.addCount(relationType, relations.size());
                        if (this.hasMore(relationType, totalCount) && (index + 1 >= this.items.size() || !((JSONObject) this.items.get(index + 1)).has("load_more_flag"))) {
                            this.items.add(index + 1, this.buildLoadMoreItem(relationType));
                        }
                    }

                    this.items.addAll(index + 1, relations);
                    break;
                }

                // With no rows and no associate or dissociate query flagged for the type, the
                // header is marked empty for the adapter.
                if (this.loadingFlags != null && !this.loadingFlags.containsKey("associate_query_param" + relationType) && !this.loadingFlags.containsKey("dissociate_query_param" + relationType)) {
                    JsonHelper.putJsonQuietly(tmpIt, "empty_flag", "TRUE");
                }
                break;
            }

            // Reached when rows of this type exist; the existing load-more row sits at index + 1,
            // so it is not duplicated and the new rows go in ahead of it.
            if (relationType.equals(itemBuzType)) {
                if (this.loadingFlags != null && !this.loadingFlags.containsKey("associate_query_param" + relationType)) {
                    this.addCount(relationType, relations.size());
                    if (this.hasMore(relationType, totalCount) && (index + 1 >= this.items.size() || !((JSONObject) this.items.get(index + 1)).has("load_more_flag"))) {
                        this.items.add(index + 1, this.buildLoadMoreItem(relationType));
                    }
                }

                this.items.addAll(index + 1, relations);
                break;
            }
        }

        this.adapter.notifyDataSetChanged();
    }

    /**
     * The row carries its relation type so onTextSubmit can find the configuration to page.
     */
    private JSONObject buildLoadMoreItem(String relationType) {
        JSONObject more = new JSONObject();
        JsonHelper.putJsonQuietly(more, "loadMoreBuzType", relationType);
        JsonHelper.putJsonQuietly(more, "load_more_flag", "true");
        return more;
    }

    /**
     * First page: the associate query asks for 10 rows at the current offset, and the dissociate
     * query is sent only when none of its parameters is an empty list or string.
     */
    void loadAssociationData(JSONObject typeRelationResource, List resourceIds) {
        LoadingDialogUtil.showLoading(this, null);
        String relationType = JsonHelper.getStringOrEmpty(typeRelationResource, "type");
        Map<String, Object> params = this.buildQueryParams("associate_query_param", typeRelationResource, resourceIds);
        params.put(Constants.LIMIT, "10");
        params.put(Constants.OFFSET, this.getLoadedCount(relationType) + "");
        this.queryResources(params, relationType, "associate_query_param");
        Map<String, Object> dissParams = this.buildQueryParams("dissociate_query_param", typeRelationResource, resourceIds);
        if (this.hasValidParams(dissParams)) {
            this.queryResources(dissParams, relationType, "dissociate_query_param");
        }

    }

    /**
     * Next page: same associate parameters and offset, but tagged "load_more_flag" and without a
     * dissociate query.
     */
    void loadMoreAssociations(JSONObject typeRelationResource, List resourceIds) {
        String relationType = JsonHelper.getStringOrEmpty(typeRelationResource, "type");
        Map<String, Object> params = this.buildQueryParams("associate_query_param", typeRelationResource, resourceIds);
        params.put(Constants.LIMIT, "10");
        params.put(Constants.OFFSET, this.getLoadedCount(relationType) + "");
        this.queryResources(params, relationType, "load_more_flag");
    }

    /**
     * Adds the entries of the target's "vxnets" whose name is "vxnet-0" while the id is not,
     * marking each dissociate when "id， " appears in the type's associated-id string and associate
     * otherwise.
     */
    private void addVxnets(List relations, String relationType) {
        String fontCode = AppConfig.getFontForType(relationType);
        String statusCode = BuzConfigHelper.getDefaultStatus(relationType);
        Object vxnets = JsonHelper.getJsonValue(this.configObject, "vxnets");
        if (vxnets != null && vxnets instanceof JSONArray) {
            JSONArray vxnetArray = (JSONArray) vxnets;

            for (int i = 0; i < vxnetArray.length(); ++i) {
                Object vxnet = JsonHelper.getElement(vxnetArray, i);
                if (vxnet instanceof JSONObject) {
                    JSONObject vxnetObj = (JSONObject) vxnet;
                    String vxnetId = JsonHelper.getStringOrEmpty(vxnetObj, "vxnet_id");
                    String vxnetName = JsonHelper.getStringOrEmpty(vxnetObj, "vxnet_name");
                    if ("vxnet-0".equals(vxnetName) && !"vxnet-0".equals(vxnetId)) {
                        if (this.relationNames.get(relationType).indexOf(vxnetId + "， ") != -1) {
                            JsonHelper.putJsonQuietly(vxnetObj, "opt_view_type", "dissociate");
                        } else {
                            JsonHelper.putJsonQuietly(vxnetObj, "opt_view_type", "associate");
                        }
                        JsonHelper.putJsonQuietly(vxnetObj, Constants.TITLE_ICON, fontCode);
                        JsonHelper.putJsonQuietly(vxnetObj, Constants.BUZ_TYPE, relationType);
                        if (!TextFormatUtil.isEmpty(statusCode)) {
                            JsonHelper.putJsonQuietly(vxnetObj, Constants.STATUS, statusCode);
                        }

                        relations.add(vxnetObj);
                    }
                }
            }
        }

    }

    /**
     * Rebuilds relationNames from the target's current JSON and re-marks every row's associate or
     * dissociate state before redrawing.
     */
    final void refreshRelations() {
        if (this.configArray != null && this.configArray.length() > 0) {
            if (this.relationNames != null) {
                this.relationNames.clear();
            }

            for (int i = 0; i < this.configArray.length(); ++i) {
                JSONObject relationConfig = JsonHelper.getJsonObjectAt(this.configArray, i);
                this.fillRelationNames(relationConfig);
            }

            BuzConfigHelper.refreshOptViewTypes(this.items, this.relationNames);
            this.adapter.notifyDataSetChanged();
        }

    }

    // Joins the currently associated resource ids of the given type into one separated string
    private void fillRelationNames(JSONObject typeRelationResource) {
        if (this.relationNames == null) {
            this.relationNames = new HashMap();
        }

        String rt = JsonHelper.getStringOrEmpty(typeRelationResource, "type");
        JSONObject associateRule = JsonHelper.getJsonObjectField(typeRelationResource, "associate_resource_rule");
        if (associateRule != null && associateRule.length() > 0) {
            // Example: a List ["a","b"] gives "a， b， "; the trailing separator lets a search for
            // "b， " match the last id. A JSONArray gets one extra separator, and any other value,
            // null included, is stringified followed by "， ".
            Object name = JsonHelper.resolveColumn(this.configObject, associateRule, -1);
            if (name instanceof List) {
                List array = (List) name;
                String resourceNames = "";

                for (int j = 0; j < array.size(); ++j) {
                    resourceNames = resourceNames + array.get(j) + "， ";
                }

                this.relationNames.put(rt, resourceNames);
            } else if (name instanceof JSONArray) {
                JSONArray nameArray = (JSONArray) name;
                String resourceNames = "";

                for (int j = 0; j < nameArray.length(); ++j) {
                    resourceNames = resourceNames + JsonHelper.getStringAt(nameArray, j) + "， ";
                }

                this.relationNames.put(rt, resourceNames + "， ");
            } else {
                this.relationNames.put(rt, name + "， ");
            }
        } else {
            // Without an associate rule nothing counts as associated, so every search for "id， "
            // fails.
            this.relationNames.put(rt, "");
        }

    }

    /**
     * Example: {action: "X", ids: []} gives false, as does any empty string value; non-list,
     * non-string values are ignored and a null map gives true.
     */
    private boolean hasValidParams(Map<String, Object> params) {
        boolean result = true;
        if (params != null) {
            Iterator i = params.entrySet().iterator();

            while (i.hasNext()) {
                Map.Entry entry = (Map.Entry) i.next();
                Object param = entry.getValue();
                if (param instanceof List) {
                    List paramAry = (List) param;
                    if (paramAry.size() < 1) {
                        result = false;
                    }
                } else if (param instanceof String) {
                    String paramStr = (String) param;
                    if (TextFormatUtil.isEmpty(paramStr)) {
                        result = false;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Asks for the items of the current cooperation group limited to this relation type;
     * ResourceGroupCallback receives whether this is a further page and the relation entry.
     */
    private void queryGroupItems(JSONObject it, final boolean isLoadMore) {
        List resoruceGroups = new ArrayList<String>() {
            {
                this.add(ApiClient.getInstance().getCooperationItem());
            }
        };
        List resourceTypes = new ArrayList<String>() {
            {
                this.add(JsonHelper.getStringOrEmpty(it, "type"));
            }
        };
        Map<String, Object> params = new HashMap<String, Object>() {
            {
                this.put(Constants.ACTION, "DescribeResourceGroupItems");
                this.put("resource_groups", resoruceGroups);
                this.put("resource_types", resourceTypes);
            }
        };
        params.put(Constants.VERBOSE, "1");
        ApiClient.getInstance().callApi(params, new ResourceGroupCallback(this, isLoadMore, it));
    }

    /**
     * Queries the target resource again using its own type's query parameters, so
     * ResourceUpdateCallback can refresh it; it does nothing without a target id.
     */
    final void refreshResource(String resourceId) {
        if (!TextFormatUtil.isEmpty(this.targetResourceId)) {
            List resourceIds = new ArrayList();
            resourceIds.add(this.targetResourceId);
            Map params = BuzConfigHelper.buildQueryParams(this.targetBuzType, resourceIds);
            ApiClient.getInstance().callApi(params, new ResourceUpdateCallback(this));
        }

    }

    /**
     * Parameters without an action are not sent, and the loading dialog shown by the caller is
     * dismissed instead; the flag is set before the call so the callback can see it.
     */
    private void queryResources(Map<String, Object> params, String relationType, final String type) {
        if (params != null && params.containsKey(Constants.ACTION)) {
            if (this.loadingFlags == null) {
                this.loadingFlags = new HashMap();
            }

            this.loadingFlags.put(type + relationType, true);
            ApiClient.getInstance().callApi(params, new ResourceUnbindCallback(this, type, relationType));
        } else {
            LoadingDialogUtil.dismissLoading();
        }

    }

    private void showConfirmDialog(final JSONObject tmpItem) {
        String msg = this.buildDialogTip(tmpItem);
        QcViewUtil.showConfirmDialog(msg, this.getActivity(), new ConfirmUpdateListener(this, tmpItem));
    }

    /**
     * The resource's name falls back to its id and the target's name to its id; the dissociate tip
     * takes the target first and the resource second, the associate tip the reverse.
     */
    private String buildDialogTip(JSONObject tmpItem) {
        String optViewType = JsonHelper.getStringOrEmpty(tmpItem, "opt_view_type");
        String rbType = JsonHelper.getStringOrEmpty(tmpItem, Constants.BUZ_TYPE);
        String rbName = JsonHelper.getStringOrEmpty(tmpItem, BuzConfigHelper.getNameKey(rbType));
        if (TextFormatUtil.isEmpty(rbName)) {
            rbName = JsonHelper.getStringOrEmpty(tmpItem, BuzConfigHelper.getIdKey(rbType));
        }

        String rbDesc = ResourceUtils.lookupLocalized(rbType) + "(" + rbName + ")";
        String trName = this.targetResourceName;
        if (TextFormatUtil.isEmpty(trName)) {
            trName = this.targetResourceId;
        }

        String trDesc = ResourceUtils.lookupLocalized(this.targetBuzType) + "(" + trName + ")";
        return "dissociate".equals(optViewType) ? String.format(ResourceUtils.translate("dissociate_resource_dialog_tip"), new Object[]{trDesc, rbDesc}) : String.format(ResourceUtils.translate("associate_resource_dialog_tip"), new Object[]{rbDesc, trDesc});
    }

    /**
     * The progress view is updated before the operator runs; the action comes from the relation
     * entry's "localize_text" and the resource type is derived from the id.
     */
    void executeAction(JSONObject tmpItem) {
        String buzType = JsonHelper.getStringOrEmpty(tmpItem, Constants.BUZ_TYPE);
        String idKey = BuzConfigHelper.getIdKey(buzType);
        String resourceId = JsonHelper.getStringOrEmpty(tmpItem, idKey);
        String relationType = this.getRelationType(buzType);
        String optViewType = JsonHelper.getStringOrEmpty(tmpItem, "opt_view_type");
        this.currentOptViewType = optViewType;
        this.adapter.updateProgress(true, this.currentOptViewType, false);
        JSONObject params = this.buildOptionParams(resourceId, idKey, relationType, optViewType);
        String action = this.getConfigValue(buzType, "localize_text");
        String resourceType = AppConfig.getTypeFromId(resourceId);
        OperatorController.getInstance().executeOperator(resourceId, resourceType, action, this.getActivity(), params, this);
        this.busy = true;
    }

    /**
     * Runs the configured dependency action on the same resource with the direction of the
     * operation in progress.
     */
    private void sendRequest(String p1Type, String p1Id, String action) {
        String p1IdKey = BuzConfigHelper.getIdKey(p1Type);
        String relationType = this.getRelationType(p1Type);
        JSONObject params = this.buildOptionParams(p1Id, p1IdKey, relationType, this.currentOptViewType);
        OperatorController.getInstance().executeOperator(p1Id, p1Type, action, this.getActivity(), params, this);
    }

    /**
     * Turns each relation entry into a header row in place, resetting initloaded and empty_flag
     * and filling its associated-id string.
     */
    private List createResourceReceiver() {
        List typeRelationResources = new ArrayList();
        if (this.configArray != null && this.configArray.length() > 0) {
            for (int i = 0; i < this.configArray.length(); ++i) {
                JSONObject typeRelationResource = JsonHelper.getJsonObjectAt(this.configArray, i);
                this.fillRelationNames(typeRelationResource);
                JsonHelper.putJsonQuietly(typeRelationResource, "group_flag", "true");
                JsonHelper.putJsonQuietly(typeRelationResource, "initloaded", "");
                JsonHelper.putJsonQuietly(typeRelationResource, "empty_flag", "");
                typeRelationResources.add(typeRelationResource);
            }
        }

        return typeRelationResources;
    }

    /**
     * Success with a job id records the job and waits for its broadcast; success without one
     * chains a dependency action if configured, otherwise shows completion; any failure clears
     * busy and shows the server message.
     */
    @Override
    public void onResponse(int retCode, JSONObject response, String msg) {
        if (retCode == ReturnCodes.SUCCESS) {
            String resourceId = JsonHelper.getStringOrEmpty(response, "resourceId");
            String jobId = JsonHelper.getStringOrEmpty(response, "job_id");
            if (!TextFormatUtil.isEmpty(jobId)) {
                if (this.jobTargets == null) {
                    this.jobTargets = new HashMap();
                }

                this.jobTargets.put(jobId, resourceId);
                this.registerJobReceiver(jobId);
            } else {
                String p1Type = AppConfig.getTypeFromId(resourceId);
                String dependencyAction = this.getConfigValue(p1Type, "dependency_action");
                if (!TextFormatUtil.isEmpty(dependencyAction)) {
                    this.sendRequest(p1Type, resourceId, dependencyAction);
                } else {
                    this.adapter.updateProgress(false, this.currentOptViewType, true);
                }
            }
        } else {
            this.busy = false;
            QcViewUtil.showOkDialog(CommonUtils.getJsonString(response, "message"), this.getActivity());
            this.adapter.updateProgress(false, this.currentOptViewType, false);
        }

    }

    /**
     * The lookup uses job_id from jobObj, not the jobId argument. A job that ends clears busy; only
     * a "successful" one refreshes, a failed or cancelled one resets the progress.
     */
    public void onJobFinished(final String jobId, JSONObject jobObj) {
        String state = JsonHelper.getStringOrEmpty(jobObj, "status");
        final String tJobId = JsonHelper.getStringOrEmpty(jobObj, "job_id");
        if ("successful".equals(state)) {
            this.busy = false;
            if (this.jobTargets != null) {
                final String resourceId = (String) this.jobTargets.get(tJobId);
                if (!TextFormatUtil.isEmpty(resourceId)) {
                    this.jobTargets.remove(tJobId);
                    this.adapter.updateProgress(false, this.currentOptViewType, true);
                    (new Handler()).postDelayed(new Runnable() {
                        public void run() {
                            BindingResourceActivity.this.refreshResource(resourceId);
                        }
                    }, 1500L);
                }
            }
        } else if (!"pending".equals(state) && !"working".equals(state)) {
            this.busy = false;
            this.adapter.updateProgress(false, this.currentOptViewType, false);
        }

    }

    @Override
    public void onDataLoaded(JSONObject result) {
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onListLoaded(List<JSONObject> list) {
    }

    /**
     * The view's tag is its row JSON; the result says whether the popup may close, which is false
     * only when an operation is running, while load-more rows page even then.
     */
    @Override
    public boolean onTextSubmit(View v, String values) {
        JSONObject tmpItem = (JSONObject) v.getTag();
        boolean canClosePop = true;
        if (tmpItem.has("load_more_flag")) {
            String buzType = JsonHelper.getStringOrEmpty(tmpItem, "loadMoreBuzType");
            JSONObject typeRelationResource = this.findItemByType(buzType);
            this.loadNextPage(typeRelationResource);
        } else if (!this.busy) {
            this.showConfirmDialog(tmpItem);
        } else {
            QcViewUtil.showOkDialog(ResourceUtils.translate("action_execute_tip"), this.getActivity());
            canClosePop = false;
        }

        return canClosePop;
    }

    /**
     * Falls back to "create_time" when the type has no configured sort key.
     */
    public String getSortField(String type) {
        String displayName = BuzConfigHelper.getSortKey(type);
        return TextFormatUtil.isEmpty(displayName) ? "create_time" : displayName;
    }
}
