/*
 * Drives a paged, pull-to-refresh resource list. init builds the list view and adapter from the
 * ItemSelectListener and wires the click, long-click and refresh handlers; it must run before any
 * load, because loading uses the adapter and views. loadResources either asks the provider for
 * request params directly, or, when the API client has a cooperation item, first fetches that
 * group's resource ids through GroupItemsCallback and queries by them. Each page reply goes to
 * ListDataCallback, which calls showList and handleResponse and advances offset. Later calls such
 * as markItems and refreshItems edit items in place and notify the adapter.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.iservice.operator.ItemSelectListener;
import cn.obritia.qcconsole.Module.Common.widget.common.PullToRefreshView;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceOperatorController {
    Context context;
    /**
     * Records requested per page, sent as LIMIT alongside offset as OFFSET.
     */
    private int pageSize = 10;
    /**
     * Count of records already loaded; at zero the next reply replaces the list through showList,
     * otherwise it appends.
     */
    int offset = 0;
    public String viewType;
    /**
     * Set true on the first showList only, so the empty view is attached just once.
     */
    private boolean loading = false;
    /**
     * Filled by GroupItemsCallback; null until the first group reply.
     */
    List<String> resourceIds;

    public List<Map<String, String>> dataMaps = new ArrayList<>();
    public BuzTypeAdapter adapter;
    public List<Object> items;
    /** The same list as items, under the name the list fragments read. */
    public List<Object> dataList;
    /**
     * Scratch buffer the provider fills in handleResponse; it is emptied after each merge, so it
     * never carries items into the next reply.
     */
    public List<org.json.JSONObject> pendingItems = new ArrayList<org.json.JSONObject>();

    public ListView listView;
    boolean isLongClickEnable = true;

    ItemSelectListener operatorProvider;
    /**
     * Stays -1 until a long click sets it; getSelectedItem must not run before that.
     */
    int selectedPosition = -1;

    public ResourceOperatorController(Context cx, ItemSelectListener operatorProvider) {
        this.operatorProvider = operatorProvider;
        this.context = cx;
    }

    private void initListView(View base) {
        // items and dataList point to one list, so a change through either is seen by the adapter
        // built on it.
        dataList = items = new ArrayList<Object>();
        adapter = operatorProvider.buildResult(items);
        listView = (ListView) base.findViewById(R.id.list_view);
        listView.setOnItemClickListener(new ResourceItemClickListener(this));
        listView.setOnItemLongClickListener(new ResourceItemLongClickListener(this));
        listView.setAdapter(adapter);
    }

    /**
     * Only maps carrying an action are sent. Otherwise the reply path runs locally with an empty
     * JSON object, so the list still clears and the provider still gets its refresh call.
     */
    private void requestWithParams(Map<String, Object> params) {
        if (params != null && params.containsKey(Constants.ACTION)) {
            ApiClient.getInstance().callApi(params, new ListDataCallback(this));
        } else {
            showList();
            handleResponse(new org.json.JSONObject());
        }
    }

    /**
     * The provider parses the reply into pendingItems, which are sorted by the provider's key
     * before appending, so order is sorted within each page, not across pages. Nothing happens
     * once context is null.
     */
    void handleResponse(org.json.JSONObject jsonObject) {
        if (context != null) {
            operatorProvider.refresh(jsonObject, pendingItems);
            CommonUtils.sortListByField(pendingItems, operatorProvider.getKey());
            items.addAll(pendingItems);
            pendingItems.clear();
            adapter.notifyDataSetChanged();
            if (loadListener != null) {
                loadListener.onDataChanged();
            }

        }
    }

    PullToRefreshView refreshView;

    private void initRefreshView(View base) {
        refreshView = (PullToRefreshView) base.findViewById(R.id.pull_refresh_view);
        refreshView.setOnRefreshListener(new RefreshHandler(this));
    }

    /**
     * An empty cooperation item lists directly; otherwise the list is narrowed to the group's
     * resources through requestResourceGroups. Does nothing without a provider.
     */
    final void loadResources() {
        if (operatorProvider != null) {
            if (TextFormatUtil.isEmpty(ApiClient.getInstance().getCooperationItem())) {
                loadItems();
            } else {
                requestResourceGroups();
            }
        }
    }

    final void loadWithResourceIds() {
        // No ids means no request: the empty reply path runs so the list is cleared and the
        // spinner stopped.
        if (resourceIds != null && resourceIds.size() > 0) {
            Map<String, Object> params = BuzConfigHelper.buildQueryParams(getAdapter().getBuzType(), resourceIds);
            // Paging values are sent as strings together with VERBOSE, the same way loadItems adds
            // them.
            params.put(Constants.OFFSET, "" + offset);
            params.put(Constants.LIMIT, "" + pageSize);
            params.put(Constants.VERBOSE, "1");
            requestWithParams(params);
        } else {
            showList();
            handleResponse(new org.json.JSONObject());
        }
    }

    /**
     * Asks DescribeResourceGroupItems for the items of the single cooperation group, restricted to
     * the adapter's buz type. The reply goes to GroupItemsCallback, which continues with
     * loadWithResourceIds. Needs init to have set the adapter.
     */
    private void requestResourceGroups() {
        final List<String> groups = new ArrayList<String>() {
            {
                add(ApiClient.getInstance().getCooperationItem());
            }
        };
        final List<String> resourceTypes = new ArrayList<String>() {
            {
                add(getAdapter().getBuzType());
            }
        };
        Map<String, Object> params = new HashMap<String, Object>() {
            {
                put(Constants.ACTION, "DescribeResourceGroupItems");
                put("resource_groups", groups);
                put("resource_types", resourceTypes);
            }
        };
        params.put(Constants.VERBOSE, "1");
        ApiClient.getInstance().callApi(params, new GroupItemsCallback(this));

    }

    public void loadItems() {
        Map<String, Object> params = operatorProvider.getParamsFor(viewType);
        // A provider may give no params; requestWithParams then shows the empty list.
        if (params != null) {
            params.put(Constants.OFFSET, "" + offset);
            params.put(Constants.LIMIT, "" + pageSize);
            params.put(Constants.VERBOSE, "1");
        }
        requestWithParams(params);
    }

    /**
     * Order matters: the list view and adapter exist before the refresh view can trigger loads,
     * and initListener fires only after both are set.
     */
    public void init(View base, String type) {
        this.viewType = type;
        initListView(base);
        initRefreshView(base);
        if (initListener != null) {initListener.onLoaded();}
    }

    public void updateItemVisibility(String keyName, String filterValue, boolean honest) {
        QcViewUtil.updateListItemStatus(listView, keyName, filterValue, honest);
    }

    /**
     * Two passes. First, when disabled is true, every item whose keyName value equals any filter
     * value gets status. Then every item whose status is STATE_DELETED is removed, whether it was
     * set here or earlier. With disabled false only the removal pass can change anything. The
     * adapter is notified once, only if something changed.
     */
    public void markItems(String keyName, List<String> filterValues, String status, boolean disabled) {
        boolean changed = false;
        // The cast assumes every entry in items is a JSONObject.
        for (org.json.JSONObject jsonObject : (List<org.json.JSONObject>) (Object) items) {
            String value = JsonHelper.getStringOrEmpty(jsonObject, keyName);
            for (String filterValue : filterValues) {
                if (filterValue.equals(value)) {
                    if (disabled) {
                        try {
                            jsonObject.put(Constants.STATUS, status);
                            changed = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            changed = true;
                        }
                    }
                }
            }

        }
        // Walks backwards so removing index i does not shift entries that are not yet checked.
        for (int i = items.size() - 1; i >= 0; i--) {
            String itemStatus = JsonHelper.getStringOrEmpty((org.json.JSONObject) (items.get(i)), Constants.STATUS);
            if (Constants.STATE_DELETED.equals(itemStatus)) {
                items.remove(i);
                changed = true;
            }
        }
        if (changed) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each updated row replaces, at the same index, the first item whose provider label value
     * matches. Rows with no match are not added, and the adapter is notified once per replacement.
     */
    public void refreshItems(List<org.json.JSONObject> upatedRows) {
        if (upatedRows != null && upatedRows.size() >= 1) {
            for (org.json.JSONObject row : upatedRows) {
                String keyName = JsonHelper.getStringOrEmpty(row, operatorProvider.getLabel());
                for (int i = 0; i < items.size(); i++) {
                    String id = JsonHelper.getStringOrEmpty((org.json.JSONObject) items.get(i), operatorProvider.getLabel());
                    if (id.equals(keyName)) {
                        items.remove(i);
                        items.add(i, row);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Called on every reply, success or not: it stops the loading dialog and refresh spinner and,
     * on the first page, clears old items before the new page is appended.
     */
    public void showList() {
        LoadingDialogUtil.dismissLoading();
        if (offset == 0) items.clear();
        refreshView.resetIfRefreshing();
        listView.setVisibility(View.VISIBLE);
        if (!loading) {
            loading = true;
            QcViewUtil.showEmptyView(context, listView);
        }
    }

    /**
     * Starts over from the first page behind a loading dialog, which showList dismisses when the
     * reply arrives.
     */
    public void reload() {
        LoadingDialogUtil.showLoading(context, null);
        offset = 0;
        loadResources();
    }

    public BuzTypeAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns the same adapter as getAdapter.
     */
    public BuzTypeAdapter getBuzModel() {
        return adapter;
    }

    private DataChangedListener loadListener;
    private LoadedListener initListener;


    /**
     * Throws IndexOutOfBoundsException while selectedPosition is still -1 or past the end of
     * items.
     */
    public JSONObject getSelectedItem() {
        return (org.json.JSONObject) items.get(this.selectedPosition);
    }
}
