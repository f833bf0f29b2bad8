/*
 * Builds a resource detail screen as a ListView: a header row of relation icons around a center
 * item, a basic-info row, a monitor row and any further rows subclasses append. onCreateView reads
 * the resource id, zone and type from the arguments or saved state, then refreshViews builds the
 * header, clears the shared items list bound to the adapter and requests lease info.
 * onLeaseInfoLoaded appends itemData and starts the monitor and alarm loaders, whose callbacks
 * fill the monitor row. Operation replies register LocalBroadcastManager receivers keyed by job
 * id, and jobTargets maps each job back to its instance. onDestroy unregisters the receivers.
 * Subclasses supply the adapter, header data, request parameters and relation key.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BaseSupport4Fragment;
import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.style.ViewStyle;
import cn.obritia.qcconsole.Module.Common.controller.AlarmController;
import cn.obritia.qcconsole.Module.Common.controller.ItemListController;
import cn.obritia.qcconsole.Module.Common.controller.MonitorController;
import cn.obritia.qcconsole.Module.Common.controller.MonitorView;
import cn.obritia.qcconsole.Module.Common.controller.OperatorController;
import cn.obritia.qcconsole.Module.Common.controller.ResponseListener;
import cn.obritia.qcconsole.Module.Common.controller.UsageController;
import cn.obritia.qcconsole.Module.Common.controller.UsageView;
import cn.obritia.qcconsole.Module.Common.iservice.chart.ChartDataProvider;
import cn.obritia.qcconsole.Module.Common.iservice.chart.impl.LineChartDataParser;
import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.Module.Common.widget.chart.LineChartItem;
import cn.obritia.qcconsole.Module.Common.widget.common.PullToRefreshView;
import cn.obritia.qcconsole.Module.Common.widget.common.ResourceIconItem;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.Module.Common.widget.layout.OnIconItemClickListener;
import cn.obritia.qcconsole.Module.Common.widget.layout.RelationIconItemLayout;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.BuzHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;
import cn.obritia.qcconsole.cache.ResourceCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for relation detail pages; it is also the listener for monitor, usage, operator
 * and icon-click callbacks, so every such result arrives on one of the methods below.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public abstract class RelationDetailInfoFragment extends BaseSupport4Fragment implements MonitorView, UsageView, ResponseListener, OperatorCallback, OnIconItemClickListener {
    // Assigned only near the end of onCreateView, so setPullToRefreshEnabled can be used only
    // after that point.
    PullToRefreshView pullToRefreshView;
    /**
     * 监控数据控制类
     */
    private MonitorController chartController;
    public ListView listView;
    public String resourceId = "";
    public String resourceType = "";
    // Backing list for adapter; setupAdapter clears it in place so the adapter keeps pointing at
    // the same object.
    public List<Object> items;
    public List<Object> itemBuffer;
    public List<Object> itemCache;
    public BuzTypeAdapter adapter;
    public BuzTypeAdapter secondaryAdapter;
    public JSONObject itemData;
    public String zoneKey;
    public JSONObject headerData;
    // When false, onCreateView turns pull-to-refresh off on pullToRefreshView; subclasses set it
    // to true before view creation to keep it on.
    public boolean pullToRefreshEnabled = false;

    private RelationIconItemLayout relationIconLayout;
    /**
     * 告警监控
     */
    public AlarmController resourceWatcher;
    private BroadcastReceiver localReceiver = null;
    private List<BroadcastReceiver> dynamicReceivers = null;
    private List<BroadcastReceiver> jobReceivers = null;

    // Receiver for related-resource jobs; registerUpdateReceiver tracks it in dynamicReceivers.
    private BroadcastReceiver createUpdateReceiver() {
        BroadcastReceiver cmdReceiver = new RelationDetailJobReceiver(this);
        return cmdReceiver;
    }

    // Receiver for jobs on the resource being shown, and for getExtraActions actions;
    // registerJobReceiver tracks it in jobReceivers.
    private BroadcastReceiver createJobReceiver() {
        return new RelationDetailMethodReceiver(this);
    }

    // Job id to instance id, filled by onResponse(retCode, detail, itemKey) and read by
    // onJobSuccess and onJobFinished; created lazily, so it stays null until the first job reply.
    private Map<String, String> jobTargets = null;

    /**
     * 我们需要在List中加载一个带有占位文字的监控项
     */
    private JSONObject getMonitorItem() {
        // Returns the row whose "monitor" field equals "monitor", as tagged by
        // setupMonitorSection.
        for (int i = 0; i < items.size(); i++) {
            JSONObject obj = (JSONObject) items.get(i);
            if ("monitor".equals(JsonHelper.getStringOrEmpty(obj, "monitor"))) {
                return obj;
            }
        }
        // No tagged row exists: a placeholder with the no-data text is inserted at index 1, just
        // after the basic-info row. This needs items to already hold at least one entry, or add(1,
        // ...) throws IndexOutOfBoundsException.
        JSONObject obj = JsonHelper.buildEmptyResult(ResourceUtils.getString(R.string.detail), ResourceUtils.getString(R.string.detail_no_monitor_data));
        JsonHelper.putJsonQuietly(obj, "lstitem_type", "20");

        items.add(1, obj);

        return obj;
    }

    // Looks up the id under the type's configured id key in itemData rather than using the
    // resourceId field, then asks OperatorController to load operators with this fragment as
    // callback.
    void requestResourceInfo() {
        String resourceId = JsonHelper.getStringOrEmpty(itemData, BuzConfigHelper.getIdKey(resourceType));
        OperatorController.getInstance().loadOperator(resourceId, resourceType, getActivity(), itemData, this);
    }

    // Epoch milliseconds of the last relation-list fetch triggered by onJobSuccess; used for its
    // three-second throttle.
    long lastRefreshTime = 0l;
    private LinearLayout contentLayout;
    private FloatingActionButton floatingActionButton;

    // Order matters: headerData must be built before buildHeaderView reads it, and the list is
    // cleared before loadZoneData starts the lease-info request, so rows added afterwards start
    // from an empty list.
    private void refreshViews() {
        headerData = buildHeaderData();
        buildHeaderView();
        setupAdapter();
        loadZoneData();
    }

    void cacheItemData() {
        // History is recorded only when ApiClient has no ownerId and itemData exists, keyed by
        // resourceId and the current zone with itemData serialized as a string.
        if (ApiClient.getInstance().ownerId == null && itemData != null) {
            ResourceCache.getInstance(getActivity()).addViewHistory(resourceId,
                    ApiClient.getInstance().getCurrentZone(), itemData.toString());
        }
    }

    private void setupAdapter() {
        // The adapter is bound to this same list object, so it is cleared in place rather than
        // replaced. The adapter is created only once; each new list view gets it and a click
        // listener.
        if (items != null)
            items.clear();
        else {
            items = new ArrayList<Object>();
        }

        if (adapter != null) {
            adapter.clearAll();
        }

        if (adapter == null) {
            adapter = createAdapter(getActivity(), items);
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(createItemClickListener());

        listView.requestLayout();

    }

    // Called at most once per fragment by setupAdapter; the returned adapter must display the
    // given list object, since later rows are added to it directly.
    public abstract BuzTypeAdapter createAdapter(Context activity, List items);


    // Maps a row's "lstitem_type" to a layout key: "30" gives ALARM and every other value,
    // including "20" and empty, gives MONITOR.
    public String getItemLayout(int position) {
        JSONObject ps = (JSONObject) items.get(position);

        String type = JsonHelper.getStringOrEmpty(ps, "lstitem_type");

        String layout = Constants.MONITOR;
        if ("20".equals(type)) {
            layout = Constants.MONITOR;
        } else if ("30".equals(type)) {
            layout = Constants.ALARM;
        }

        return layout;
    }

    // Supplies the data for the header's center icon item and its RELATION_ITEM array; called by
    // refreshViews before buildHeaderView.
    public abstract JSONObject buildHeaderData();

    @Override
    public void onResponse(int retCode, JSONObject jobData) {
        // A failure shows a toast with the reply's "message", but onRequestComplete is called in
        // both cases.
        if (retCode != ReturnCodes.SUCCESS) {
            CommonUtils.showToast(getActivity(), retCode, CommonUtils.getJsonString(jobData, "message"), 1);
        }

        onRequestComplete();
    }

    @Override
    public void onResponse(int retCode, JSONObject detail, String itemKey) {
        // Reply to an operation request. A non-empty "job_mapping" means the work runs as an
        // asynchronous job to be waited for; otherwise the reply already carries the target
        // status.
        if (retCode == ReturnCodes.SUCCESS) {
            if (!TextFormatUtil.isEmpty(JsonHelper.getStringOrEmpty(detail, "job_mapping"))) {
                String instanceId = JsonHelper.getStringOrEmpty(detail, Constants.RESOURCE_ID);
                String status = JsonHelper.getStringOrEmpty(detail, "job_statue");
                String jobId = JsonHelper.getStringOrEmpty(detail, "job_id");

                if (jobTargets == null) {
                    jobTargets = new HashMap<String, String>();
                }
                // Recorded before choosing a receiver so either job callback can recover the
                // instance from the job id.
                jobTargets.put(jobId, instanceId);

                //if operation on current explored instance, then wait for job result
                if (!TextFormatUtil.isEmpty(instanceId) && instanceId.equals(resourceId)) {
                    registerJobReceiver(jobId);
                    //update list item loading
                    getRelationIconLayout().setCenterItemStatueAnimation(status, true);
                } else {
                    //otherwise wait for the job of the related resource
                    registerUpdateReceiver(jobId);
                    //update list item loading
                    onItemToggled(instanceId, status, true);
                }
            } else {
                QcViewUtil.showAnimatedView(getContentLayout(), false, ResourceUtils.getString(R.string.operation_submited), false);

                String targetStatus = JsonHelper.getStringOrEmpty(detail, "target_status");
                String buzType = JsonHelper.getStringOrEmpty(detail, Constants.BUZ_TYPE);
                if (!TextFormatUtil.isEmpty(targetStatus)) {

                    // The describe key of the business type names an array of affected ids; the
                    // broadcast body is built per id. Example: status "stopped" and id "abc" give
                    // {"status": "stopped","<id key>": "abc"}, sent on action "NSNOTIFY_WS_" plus
                    // the type.
                    JSONArray jsonInstanceId = JsonHelper.getJsonArrayField(detail, BuzConfigHelper.getDescribeKey(buzType));
                    String broadcastTpl = "{\"status\": \"%s\",\"" + BuzConfigHelper.getIdKey(buzType) + "\": \"%s\"}";

                    if (jsonInstanceId != null) {
                        for (int i = 0; i < jsonInstanceId.length(); i++) {
                            Object id = JsonHelper.getElement(jsonInstanceId, i);

                            // Only the shown resource's header icon is updated here; other rows
                            // learn the new status through the broadcast.
                            if (!TextFormatUtil.isEmpty(resourceId) && resourceId.equals(id)) {
                                getRelationIconLayout().setCenterItemStatueAnimation(targetStatus, false);
                            }
                            CommonUtils.sendLocalBroadcast("NSNOTIFY_WS_" + buzType, String.format(broadcastTpl, targetStatus, id), "ResourceUpdate");
                        }
                    } else {
                        // Without an id array, the single id under RESOURCE_ID is used, and
                        // nothing is broadcast when it is empty.
                        String targetId = JsonHelper.getStringOrEmpty(detail, Constants.RESOURCE_ID);

                        if (!TextFormatUtil.isEmpty(targetId)) {
                            CommonUtils.sendLocalBroadcast("NSNOTIFY_WS_" + buzType, String.format(broadcastTpl, targetStatus, targetId), "ResourceUpdate");
                        }
                        if (!TextFormatUtil.isEmpty(targetId) && targetId.equals(resourceId)) {
                            getRelationIconLayout().setCenterItemStatueAnimation(targetStatus, false);
                        }
                    }
                }
            }
        } else {
            // Failure: a short error notice in the content layout plus a dialog with the server's
            // message.
            QcViewUtil.showAnimatedView(getContentLayout(), false, ResourceUtils.getString(R.string.resource_operate_error), false);
            QcViewUtil.showOkDialog(CommonUtils.getJsonString(detail, "message"), getActivity());
        }
    }

    @Override
    public void onResponseWithDetail(int retCode, JSONObject infoData, JSONObject detail) {
        // The detail row is appended even on failure; the toast is the only failure handling.
        if (retCode != ReturnCodes.SUCCESS) {
            CommonUtils.showToast(getActivity(), retCode, CommonUtils.getJsonString(infoData, "message"), 1);
        }

        // The row is stamped with the business type and the id and name copied from itemData under
        // the type's configured keys, so adapter code can read them from the row itself.
        String idKey = BuzConfigHelper.getIdKey(resourceType);
        String nameKey = BuzConfigHelper.getNameKey(resourceType);

        //添加缺省信息
        JsonHelper.putJsonQuietly(detail, Constants.BUZ_TYPE, getResourceType());
        //添加ID和名称
        JsonHelper.putJsonQuietly(detail, idKey, JsonHelper.getStringOrEmpty(itemData, idKey));
        JsonHelper.putJsonQuietly(detail, nameKey, JsonHelper.getStringOrEmpty(itemData, nameKey));

        items.add(detail);
        adapter.notifyDataSetChanged();

        showContent();
    }

    public void onViewInflated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    public void onItemClicked(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onItemClick(ResourceIconItem contextItem) {
    }

    @Override
    public void onUsage(String resourceId, String metric, double usage, String unit) {
        // Fills the monitor row's PROGRESS_BAR array with one entry per metric. A repeated metric
        // updates its existing entry's value, unit and loaded flag instead of adding another.
        JSONObject monitor = getMonitorItem();
        JsonHelper.putJsonQuietly(monitor, "lstitem_type", "20");
        JsonHelper.putJsonQuietly(monitor, Constants.BUZ_TYPE, resourceType);
        JSONArray array = JsonHelper.getJsonArrayField(monitor, Constants.PROGRESS_BAR);
        boolean exists = false;
        if (array == null) {
            array = new JSONArray();
            JsonHelper.putJsonQuietly(monitor, Constants.PROGRESS_BAR, array);
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = JsonHelper.getJsonObjectAt(array, i);
            if (metric.equals(JsonHelper.getStringOrEmpty(jo, "type"))) {
                exists = true;
                JsonHelper.putJsonQuietly(jo, "progressed", usage);
                JsonHelper.putJsonQuietly(jo, "dataLoaded", "true");
                JsonHelper.putJsonQuietly(jo, "unit", unit);
            }
        }

        if (!exists) {
            // The display name comes from translating metric plus "_m"; translate returning the
            // key unchanged means no translation, so the raw metric is used. Example: metric "cpu"
            // gives key "cpu_m"; if "cpu_m" comes back, the alias is "cpu".
            String key = metric + "_m";
            String alias = ResourceUtils.translate(key);
            if (key.equals(alias)) {
                alias = metric;
            }

            JSONObject result = JsonHelper.buildProgressItem(alias, metric);
            JsonHelper.putJsonQuietly(result, "progressed", usage);
            JsonHelper.putJsonQuietly(result, "dataLoaded", "true");

            JsonHelper.putJsonQuietly(result, "unit", unit);
            array.put(result);
        }

        // Marks itemData, not the monitor row, as having loaded progress data.
        JsonHelper.putJsonQuietly(itemData, Constants.PROGRESS_STATUE, "loaded");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMeterData(String resourceId, String type, String period, JSONObject data, String unit) {

        // Builds a non-touchable line chart from the meter data, with the period on the left and
        // the translated "s_" plus Constants.R label on the right.
        ChartDataProvider provider = new LineChartDataParser();
        LineChartItem lineChartItem = new LineChartItem(provider.buildLineData(getActivity(), type, data, Constants.R), getActivity());
        lineChartItem.setLeftValue(period);
        String enableTxt = CommonUtils.translate("s_" + Constants.R);

        lineChartItem.setRightValue(enableTxt);
        lineChartItem.setTouchEnabled(false);

        String resId = BuzConfigHelper.resolveResourceId(resourceType, itemData);
        String alias = ResourceUtils.translate(type + "_m");

        JSONObject monitor = getMonitorItem();
        // The chart object replaces whatever PROGRESS_BAR held, including a progress array from
        // onUsage. No adapter refresh happens here; the row redraws on the next
        // notifyDataSetChanged, such as the one in onFinished.
        JsonHelper.putJsonQuietly(monitor, Constants.PROGRESS_BAR, lineChartItem);
        JsonHelper.putJsonQuietly(monitor, getRelationKey(), JsonHelper.getStringOrEmpty(itemData, getRelationKey()));
        JsonHelper.putJsonQuietly(monitor, "resource_id", resId);
        JsonHelper.putJsonQuietly(monitor, "zoneKey", zoneKey);
        JsonHelper.putJsonQuietly(monitor, "lstitem_type", "20");
        JsonHelper.putJsonQuietly(monitor, "title", ResourceUtils.getString(R.string.detail));
        //use the translated metric name as subtitle when a translation exists
        if (!TextFormatUtil.isEmpty(alias) && !(type + "_m").equals(alias)) {
            JsonHelper.putJsonQuietly(monitor, "subTitle", alias);
        }
    }

    @Override
    public void onItemToggled(String resourceID, String status, boolean enabled) {
        QcViewUtil.updateListItemStatus(listView, resourceID, status, enabled);
    }

    @Override
    public void onMultiSelect(String prop, List<String> selectedResourceIds, String status, boolean async) {
        boolean refreshList = false;
        BuzTypeAdapter adapter;
        // After buildHeaderView adds a header, the ListView wraps the adapter in a
        // HeaderViewListAdapter, so the real BuzTypeAdapter is unwrapped before indexing rows.
        if (listView.getAdapter() instanceof HeaderViewListAdapter) {
            adapter = (BuzTypeAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        } else {
            adapter = (BuzTypeAdapter) listView.getAdapter();
        }
        // First pass: rows whose prop value is in selectedResourceIds get the new status, but only
        // when async is true.
        for (int i = 0; i < adapter.getCount(); i++) {
            JSONObject context = (JSONObject) adapter.getItem(i);

            String resId = JsonHelper.getStringOrEmpty(context, prop);

            for (String instanceId : selectedResourceIds) {
                if (instanceId.equals(resId)) {
                    if (async) {
                        try {
                            context.put(Constants.STATUS, status);
                            refreshList = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        refreshList = true;
                    }
                }
            }
        }

        // Second pass walks backwards so removing a row marked STATE_DELETED does not shift rows
        // not yet checked.
        for (int i = adapter.getCount() - 1; i >= 0; i--) {
            JSONObject context = (JSONObject) adapter.getItem(i);

            String status_ = JsonHelper.getStringOrEmpty(context, Constants.STATUS);
            if (Constants.STATE_DELETED.equals(status_)) {
                adapter.list.remove(i);
                refreshList = true;
            }
        }

        if (refreshList) {
            this.adapter.notifyDataSetChanged();

        }
    }

    public void onJobEvent(String type, JSONObject message) {
    }

    @Override
    public void onListLoaded(List<JSONObject> latestItems) {
        // Null or empty input leaves the list as it is.
        if (latestItems == null || latestItems.size() < 1)
            return;

        String operatorKey = ItemListController.getInstance().getOperatorName();
        BuzTypeAdapter adapter;
        if (listView.getAdapter() instanceof HeaderViewListAdapter) {
            adapter = (BuzTypeAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        } else {
            adapter = (BuzTypeAdapter) listView.getAdapter();
        }
        // Each loaded item replaces in place the first row with the same operator-key value; items
        // with no matching row are dropped, not appended.
        for (JSONObject item : latestItems) {
            String instanceId = JsonHelper.getStringOrEmpty(item, operatorKey);
            for (int i = 0; i < adapter.getCount(); i++) {
                JSONObject context = (JSONObject) adapter.getItem(i);

                String resId = JsonHelper.getStringOrEmpty(context, operatorKey);

                if (resId.equals(instanceId)) {
                    adapter.list.remove(i);
                    adapter.list.add(i, item);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void registerListeners(List<String> updateActions, String tag) {
        // Reloads the operator list and replaces the tracked update receivers with one per job id
        // the controller now reports; both branches drop the old receivers first, so an empty job
        // list leaves none registered.
        ItemListController.getInstance().loadOperatorList(getActivity(), listView, zoneKey, updateActions, tag);
        ItemListController.getInstance().setOperatorListener(this);

        List<String> jobs = ItemListController.getInstance().getOperatorItems();
        if (jobs != null && jobs.size() > 0) {
            unregisterUpdateReceivers();

            for (String job : jobs) {
                registerUpdateReceiver(job);
            }
        } else {
            unregisterUpdateReceivers();
        }
    }

    @Override
    public void prepareParams(Map<String, Object> params) {

    }

    public void onLoadResult(JSONObject jsonHeaderData, List<JSONObject> headerItems) {
    }

    /**
     * Runs for each page of the secondary list, before itemCache is appended to itemBuffer.
     */
    public void onHeaderLoaded(JSONObject response) {
    }

    @Override
    public void onDataLoaded(JSONObject result) {
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        // Throws NullPointerException before onCreateView has assigned pullToRefreshView.
        pullToRefreshView.setPullToRefreshEnabled(enabled);
    }

    @Override
    public void onFinished() {
        // A loader that finished without data turns row 1, the monitor row placed after the
        // basic-info row, from "loading" into the no-data text. This requires items to hold at
        // least two rows.
        if (chartController != null && !chartController.isLoaded()) {
            JSONObject jo = (JSONObject) items.get(1);
            JsonHelper.putJsonQuietly(jo, "empty_desc", ResourceUtils.getString(R.string.detail_no_monitor_data));
            JsonHelper.putJsonQuietly(jo, "lstitem_type", "20");
        }
        if (tableController != null && !tableController.isLoaded()) {
            JSONObject jo = (JSONObject) items.get(1);
            JsonHelper.putJsonQuietly(jo, "empty_desc", ResourceUtils.getString(R.string.detail_no_monitor_data));
            JsonHelper.putJsonQuietly(jo, "lstitem_type", "20");
        }
        // Ends the loading state shown since onCreate and reveals the list.
        LoadingDialogUtil.dismissLoading();
        adapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);
    }

    public void registerUpdateReceiver(String jobId) {
        // The job id itself is the intent action, so the receiver fires only for broadcasts sent
        // on that id.
        BroadcastReceiver updateReceiver = createUpdateReceiver();
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(updateReceiver,
                        new IntentFilter(jobId));

        // Tracked so unregisterUpdateReceivers, called from registerListeners and onDestroy, can
        // unregister it.
        if (dynamicReceivers == null)
            dynamicReceivers = new ArrayList<BroadcastReceiver>();

        dynamicReceivers.add(updateReceiver);
    }

    public void onJobSuccess(final String jobId, JSONObject jobStatus) {
        // The job id used for lookup comes from the status payload, not from the jobId argument.
        String status = JsonHelper.getStringOrEmpty(jobStatus, "status");
        String jId = JsonHelper.getStringOrEmpty(jobStatus, "job_id");

        //Only execute handler while job is finished
        if ("successful".equals(status)) {
            if (jobTargets != null) {
                // A null result here means the job id was not recorded in jobTargets.
                final String instanceId = jobTargets.get(jId);//取父层本地缓存的id

                List<String> resources = new ArrayList<String>() {
                    {
                        add(instanceId);
                    }
                };

                Date now = new Date();
                // Refetches are throttled to one per three seconds. Example: last refresh at
                // 10,000 ms and now 12,500 ms gives 2,500, so the fetch is skipped; at 13,500 ms
                // it runs. The first call always passes because lastRefreshTime starts at 0.
                if (now.getTime() - lastRefreshTime > 1000 * 3) {
                    lastRefreshTime = now.getTime();
                    Map<String, Object> requestParams = BuzConfigHelper.buildQueryParams(resourceType, resources);
                    fetchRelationList(requestParams);
                }
            }
            QcViewUtil.showAnimatedView(getContentLayout(), false, ResourceUtils.getString(R.string.operation_successfully), false);
        }
    }


    // Receives the key map from CommonUtils.buildKeyMap before createResourceItem uses it to build
    // the header's center item.
    public abstract void fillRequestParams(Map<String, String> params);

    public void onItemDataLoaded(JSONObject detail) {
    }

    public void onLeaseInfoLoaded(JSONObject/*lease_info*/ leaseInfo) {
        // The value under "lease_info" is pulled out of the wrapper and stored under the same key
        // in itemData, so the wrapper itself is not kept.
        JSONObject lease_info = CommonUtils.getJsonObjectField(leaseInfo, "lease_info");
        if (itemData == null)
            itemData = new JSONObject();
        if (leaseInfo != null) {
            JsonHelper.putJsonQuietly(itemData, "lease_info", lease_info);
        }

        // itemData becomes the basic-info row, type "10", and is appended; setupMonitorSection
        // then places its monitor row after it.
        JsonHelper.putJsonQuietly(itemData, "lstitem_type", "10");
        JsonHelper.putJsonQuietly(itemData, "title", ResourceUtils.getString(R.string.basic_info));
        items.add(itemData);

        setupMonitorSection();
        //告警信息
        if (itemData.has(Constants.ALARM_STATUS)) {
            startResourceWatch();
        }

        // An explicit refresh is needed only when no alarm load starts and no monitor row was
        // added, since in that case nothing later calls notifyDataSetChanged.
        if (!itemData.has(Constants.ALARM_STATUS) && items.size() <= 1) {
            adapter.notifyDataSetChanged();
        }

        onDataReady();
    }

    public void registerJobReceiver(String jobId) {
        // Same scheme as registerUpdateReceiver, with the job id as the action, but tracked in
        // jobReceivers.
        BroadcastReceiver methodReceiver = createJobReceiver();
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(methodReceiver,
                        new IntentFilter(jobId));

        if (jobReceivers == null)
            jobReceivers = new ArrayList<BroadcastReceiver>();

        jobReceivers.add(methodReceiver);
    }

    public void dispatchItemAction(String action, final JSONObject response) {
        // Dispatches the action for every row whose operator-name value equals the response's, so
        // several matching rows each get a dispatch.
        String targetId = JsonHelper.getStringOrEmpty(response, ItemListController.getInstance().getOperatorName());

        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            JSONObject item = (JSONObject) listView.getAdapter().getItem(i);

            String operatorName = JsonHelper.getStringOrEmpty(item, ItemListController.getInstance().getOperatorName());

            if (operatorName.equals(targetId)) {
                OperatorController.getInstance().dispatchOperatorWithArgs(action, response, item, operatorName, this);
            }
        }
    }

    public void fetchRelationList(Map params) {
        // Response handling is left to RelationDetailLoadCallback, which receives this fragment.
        ApiClient.getInstance().callApi(params, new RelationDetailLoadCallback(this));
    }

    public void onDataReady() {
    }

    @Override
    public void onError(String error) {
        QcViewUtil.showAnimatedView(getContentLayout(), true, "", false);
    }

    public void onJobFinished(String jobId, JSONObject jobStatus) {
        // As in onJobSuccess, the instance is looked up by the "job_id" in the payload and only a
        // "successful" status is acted on.
        String status = JsonHelper.getStringOrEmpty(jobStatus, "status");
        String jId = JsonHelper.getStringOrEmpty(jobStatus, "job_id");

        //Only execute handler while job is finished
        if ("successful".equals(status)) {
            if (jobTargets != null) {
                String instanceId = jobTargets.get(jId);//取父层本地缓存的id

                // The operator is dispatched with the jobId argument and the looked-up instance,
                // which is null when the job id was never recorded.
                OperatorController.getInstance().dispatchOperator(jobId, jobStatus, instanceId, this);

            }
            QcViewUtil.showAnimatedView(getContentLayout(), false, ResourceUtils.getString(R.string.operation_successfully), false);
        }
    }

    // Key under which onMeterData copies a relation value from itemData into the monitor row.
    public abstract String getRelationKey();

    @Override
    public void onMessage(String message) {
        QcViewUtil.showAnimatedView(getContentLayout(), false, "", true);
    }

    // Each returned action is registered with registerJobReceiver during onCreateView; the default
    // list is empty.
    public List<String> getExtraActions() {
        return new ArrayList<String>();
    }

    public RelationIconItemLayout getRelationIconLayout() {
        return relationIconLayout;
    }

    public FloatingActionButton getFloatingActionButton() {
        return floatingActionButton;
    }

    public void loadNextPage() {

        // Starts from createRequestParams, which subclasses override, then sets offset from
        // pageIndex, limit from pageSize and the verbose flag "1".
        Map<String, Object> requestParams = createRequestParams();

        requestParams.put(Constants.OFFSET, "" + pageIndex);
        requestParams.put(Constants.LIMIT, "" + pageSize);
        requestParams.put(Constants.VERBOSE, "1");

        ApiClient.getInstance().callApi(requestParams, new RelationDetailResponseCallback(this));
    }

    public Map<String, Object> createRequestParams() {
        return new HashMap<String, Object>();
    }

    public void loadZoneData() {
        // Requests lease info for resourceId in zoneKey; RelationDetailInfoCallback receives the
        // result.
        BuzHelper.getLeaseInfo(zoneKey, resourceId, new RelationDetailInfoCallback(this));
    }

    public void buildHeaderView() {
        // Skipped when the fragment is detached, since every view below needs the Activity.
        if (getActivity() == null)
            return;

        Map<String, String> map = CommonUtils.buildKeyMap();

        fillRequestParams(map);

        // The old header is removed first so rebuilding does not stack a second header above the
        // list.
        if (relationIconLayout != null) {
            listView.removeHeaderView(relationIconLayout);
        }

        relationIconLayout = new RelationIconItemLayout(getActivity());
        ResourceIconItem iconItem = QcViewUtil.createResourceItem(getActivity(), headerData, map);

        JSONArray relationIcons = JsonHelper.getJsonArrayField(headerData, Constants.RELATION_ITEM);

        if (relationIcons != null) {
            for (int i = 0; i < relationIcons.length(); i++) {
                JSONObject obj = JsonHelper.getJsonObjectAt(relationIcons, i);
                ViewStyle relationViewStyle = BuzHelper.createAlertDialog(getActivity(), JsonHelper.getStringOrEmpty(obj, "title"), JsonHelper.getStringOrEmpty(obj, "detail"), JsonHelper.getStringOrEmpty(obj, "icon"));

                ResourceIconItem relationItem = new ResourceIconItem(getActivity());
                // Each relation icon gets a resource id looked up by the name
                // "resource_icon_relationitem_" plus its index, so every icon in the row has its
                // own id.
                relationItem.setId(ResourceUtils.getIdFromName("resource_icon_relationitem_" + i));

                relationItem.setAttribute(relationViewStyle);
                // The "selected" value goes into the item tag and "itemKey" into the view tag, for
                // the click listener to read.
                relationItem.setItemTag(JsonHelper.getStringOrEmpty(obj, "selected"));
                relationItem.setTag(JsonHelper.getStringOrEmpty(obj, "itemKey"));
                relationIconLayout.addIconItem(relationItem);
            }
        }

        relationIconLayout.setCenterIconItem(iconItem);
        relationIconLayout.setIconItemClickListener(this);
        relationIconLayout.refresh();

        listView.addHeaderView(relationIconLayout);
    }

    public void showContent() {
        LoadingDialogUtil.dismissLoading();
        listView.setVisibility(View.VISIBLE);
    }

    public AdapterView.OnItemClickListener createItemClickListener() {
        return new RelationDetailItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog opened here is dismissed by showContent, onFinished or
        // onSaveInstanceState.
        LoadingDialogUtil.showLoading(getContext(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_xlistview, container, false);
        listView = (ListView) contentView.findViewById(R.id.listview);

        contentLayout = (LinearLayout) contentView.findViewById(R.id.content_layout);
        floatingActionButton = (FloatingActionButton) contentView.findViewById(R.id.float_action_button);
        floatingActionButton.setOnClickListener(new RelationDetailInfoClickListener(this));

        //Returns the argument bundle that was supplied when this fragment was instantiated.
        Bundle bundle = getArguments();
        resourceId = bundle.getString(Constants.RESOURCE_ID);
        zoneKey = bundle.getString(Constants.ZONE_KEY);
        resourceType = bundle.getString(Constants.BUZ_TYPE);
        // Object stored by the caller under JSON_DATA plus "Attr"; when absent, the fields fall
        // back to saved state below.
        itemData = (JSONObject) JsonHelper.takeStored(Constants.JSON_DATA + "Attr");

        // Saved state is used only when no stored object exists and the saved resource id is
        // non-empty, which restores the values onSaveInstanceState wrote.
        if (itemData == null && savedInstanceState != null && !TextFormatUtil.isEmpty(savedInstanceState.getString(Constants.RESOURCE_ID))) {
            resourceId = savedInstanceState.getString(Constants.RESOURCE_ID);
            zoneKey = savedInstanceState.getString("zoneKey");
            resourceType = savedInstanceState.getString(Constants.BUZ_TYPE);
            itemData = JsonHelper.parseJsonObject(savedInstanceState.getString("itemData"));
        }

        // The subclass hook runs before refreshViews, so subclass view setup is done before the
        // header and adapter are built.
        onViewInflated(inflater, container, savedInstanceState);
        refreshViews();
        cacheItemData();

        pullToRefreshView = (PullToRefreshView) contentView.findViewById(R.id.pull_refresh_list);
        pullToRefreshView.setOnRefreshListener(new RelationRefreshListener(this));

        // Pull-to-refresh is only switched off here, never on, so the view's own default applies
        // when the flag is true.
        if (!pullToRefreshEnabled) {
            pullToRefreshView.setPullToRefreshEnabled(pullToRefreshEnabled);
        }

        List<String> extraReceivers = getExtraActions();
        if (extraReceivers != null && extraReceivers.size() > 0) {
            for (String extraI : extraReceivers) {
                registerJobReceiver(extraI);
            }
        }

        return contentView;
    }


    @Override
    public void onDestroy() {
        // Receivers are unregistered before super.onDestroy, while getActivity still returns the
        // host for LocalBroadcastManager.
        if (localReceiver != null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);

        unregisterUpdateReceivers();
        unregisterJobReceivers();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // itemData.toString() throws when itemData is null; the catch keeps the exception from
        // escaping, but the later puts are then skipped.
        try {
            outState.putString("itemData", itemData.toString());
            outState.putString("zoneKey", zoneKey);
            outState.putString(Constants.RESOURCE_ID, resourceId);
            outState.putString(Constants.BUZ_TYPE, resourceType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoadingDialogUtil.dismissLoading();
    }

    public void setupMonitorSection() {
        // The configured monitor type for the "detail" view decides the loader: "chart" uses
        // MonitorController and any other non-empty value uses UsageController; empty adds no
        // monitor row.
        String type = BuzConfigHelper.getMonitorType(getResourceType(), "detail");
        if (!TextFormatUtil.isEmpty(type)) {
            JSONObject monitor = JsonHelper.buildEmptyResult(ResourceUtils.getString(R.string.detail), ResourceUtils.getString(R.string.detail_monitor_data_loading));
            // This tag is what getMonitorItem searches for, so later usage and chart results fill
            // this row instead of inserting a placeholder.
            JsonHelper.putJsonQuietly(monitor, "monitor", "monitor");

            items.add(monitor);

            if ("chart".equals(type)) {
                // Controllers are created once and reused, so a second setup issues a new query on
                // the same controller.
                if (chartController == null) {
                    chartController = new MonitorController(this);
                }

                chartController.queryDetail(resourceType, "detail", Constants.R, itemData);
            } else {
                if (tableController == null) {
                    tableController = new UsageController(this);
                }

                tableController.queryUsageDetail(resourceType, "detail", itemData);
            }
        }
    }


    // Usage loader, created lazily by setupMonitorSection; onFinished checks isLoaded on it when
    // set.
    private UsageController tableController;

    public void onRequestComplete() {
    }

    public void startResourceWatch() {
        // The AlarmController is created once per fragment and reused; each call loads history for
        // the current resourceId.
        if (resourceWatcher == null) {
            resourceWatcher = new AlarmController(this);
        }

        resourceWatcher.loadHistory(resourceId);
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    public void unregisterUpdateReceivers() {
        // The list is set to null after unregistering so the next registerUpdateReceiver starts a
        // fresh one and nothing is unregistered twice.
        if (dynamicReceivers != null) {
            for (BroadcastReceiver i : dynamicReceivers) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(i);
            }
            dynamicReceivers = null;
        }
    }

    public void unregisterJobReceivers() {
        if (jobReceivers != null) {
            for (BroadcastReceiver i : jobReceivers) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(i);
            }
            jobReceivers = null;
        }
    }

    public String getResourceType() {
        return resourceType;
    }
}
