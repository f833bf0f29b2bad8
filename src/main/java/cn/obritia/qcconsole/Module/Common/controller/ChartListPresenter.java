/*
 * Shows a paged resource list in which each resource becomes a title row followed by a line-chart
 * row. bind wires up the list view and pull-to-refresh. setPath resets offset and calls
 * requestData, which builds API parameters from the ParamProvider and then either calls the API or
 * finishes at once with an empty result. handleLoadedData turns a response into rows and starts
 * one monitor query per resource. onMeterData fills in the matching chart rows, and onFinished
 * counts down the outstanding queries, refreshing the view when none remain or when the result was
 * empty.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.iservice.chart.ChartDataProvider;
import cn.obritia.qcconsole.Module.Common.iservice.chart.impl.LineChartDataParser;
import cn.obritia.qcconsole.Module.Common.iservice.operator.ParamProvider;
import cn.obritia.qcconsole.Module.Common.widget.common.PullToRefreshView;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChartListPresenter implements MonitorView {

    // 监控数据查询实体类
    private MonitorController chartHelper;

    /**
     * chartItems is the list the adapter renders; each row is a JSONObject with chartType 1
     * (title) or 0 (chart). allItems collects the raw resource records across pages.
     */
    public List<Object> chartItems;
    public List<Object> allItems;
    /**
     * A scratch buffer filled from one response and cleared once its rows and queries have been
     * created.
     */
    public List<JSONObject> pageItems = new ArrayList<>();

    // 折线
    private ChartDataProvider chartDataService;

    private String path;
    private String typeKey = Constants.TYPE_KEY;
    private int pageSize = 10;
    int offset = 0;
    /**
     * The number of monitor queries still outstanding for the current page. It is set in
     * handleLoadedData and decremented in onFinished.
     */
    private int pendingCount = 0;
    /**
     * When true, onFinished completes immediately regardless of pendingCount; it is reset at the
     * end of that completion.
     */
    boolean emptyResult = false;
    /**
     * Makes sure QcViewUtil.showEmptyView runs only once for this presenter.
     */
    private boolean hintShown = false;

    public BuzTypeAdapter adapter;
    public ListView listView;
    public String category;
    PullToRefreshView refreshView;
    Context context;
    ParamProvider dataSource;



    public ChartListPresenter(Context context, ParamProvider provider) {
        this.dataSource = provider;
        this.context = context;
    }

    /**
     * A key without "$" is returned unchanged. For a key like "a$r", the text after the first "$"
     * ("r") selects a fetch rule for the current path, and the resolved value replaces the whole
     * key. A list result yields its first element, or "" if the list is empty; any other result
     * yields its toString.
     */
    private String resolveField(JSONObject object,String key) {
        if (!TextFormatUtil.isEmpty(key) && key.indexOf("$") != -1) {
            int index = key.indexOf("$");
            String rule = key.substring(index+1,key.length());
            JSONObject fetchRule = BuzConfigHelper.getFetchRule(path, rule);
            Object fetched = JsonHelper.resolveColumn(object, fetchRule, -1);
            if (fetched instanceof List) {
                List fetchList = (List) fetched;
                if (fetchList.size() > 0) {
                    key = fetchList.get(0).toString();
                } else key = "";
            } else {
                key = fetched.toString();
            }
        }
        return key;
    }

    /**
     * Walks params in map iteration order. String values are added as they are, each element of a
     * List value is resolved through resolveField against the record, and values of any other type
     * are skipped.
     */
    private List collectValues(JSONObject object,Map params) {
        Iterator it = params.entrySet().iterator();
        List results = new ArrayList();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            Object inputValue = entry.getValue();
            if (!(inputValue instanceof List)) {
                if (inputValue instanceof String) results.add(inputValue.toString());
            } else {
                List strs = (List) inputValue;
                for (int i = 0; i < strs.size(); i++)
                    results.add(resolveField(object,strs.get(i).toString()));
            }
        }
        return results;
    }

    private JSONObject createTitleItem(int type, String resource) {
        JSONObject item = new JSONObject();
        JsonHelper.putJsonQuietly(item, "chartType", type); //0为折线，1为标题
        JsonHelper.putJsonQuietly(item, "title", resource);
        return item;
    }

    private JSONObject createChartItem(int type, String unit, String time, LineData lineData) {
        JSONObject item = new JSONObject();
        JsonHelper.putJsonQuietly(item, "chartType", type); //0为折线，1为标题
        JsonHelper.putJsonQuietly(item, "unit", unit);
        JsonHelper.putJsonQuietly(item, "time", time);
        JsonHelper.putJsonQuietly(item, "data", lineData);
        return item;
    }

    /**
     * bind must run before any data arrives, because this method creates chartItems and allItems,
     * which the later steps add to and scan.
     */
    private void initList(View senderView) {
        chartItems = new ArrayList<>();
        allItems = new ArrayList<>();
        adapter = dataSource.buildResult(chartItems);
        listView = (ListView) senderView.findViewById(R.id.lstResources);
        listView.setOnItemClickListener(new OperatorItemClickListener(this));
        listView.setAdapter(adapter);
    }

    /**
     * Every resource adds exactly two rows, both tagged with the instance id so that onMeterData
     * can find the chart row later.
     */
    private void addChartItems(String title, String instanceId) {
        JSONObject headItem = createTitleItem(1, title);
        JsonHelper.putJsonQuietly(headItem, Constants.RESOURCE_ID, instanceId);
        chartItems.add(headItem);

        // 为折线初始化的item
        JSONObject chartItem = createChartItem(0, "", CommonUtils.translate("s_" + typeKey), null);
        JsonHelper.putJsonQuietly(chartItem, Constants.RESOURCE_ID, instanceId);
        chartItems.add(chartItem);

    }

    void handleLoadedData(JSONObject jsonObject) {

        // With no context the response is dropped entirely, and no rows or queries are created.
        if(context != null) {

            dataSource.populate(jsonObject, pageItems);
            // Sorting happens before the rows are appended, so each page is ordered by the
            // provider's sort key, but pages are not merged into a single order.
            CommonUtils.sortListByField(pageItems,dataSource.getSortKey());
            allItems.addAll(pageItems);
            if (chartHelper == null) {
                chartHelper = new MonitorController(this);
            }

            Map<String,Object> params = dataSource.getListParams();
            String nameKey = BuzConfigHelper.getNameKey(path);
            // The counter is set before any query starts. For example, three resources give
            // pendingCount 3, and the third onFinished brings it to 0 and refreshes the list.
            pendingCount = pageItems.size();

            for (JSONObject item : pageItems) {
                String instanceId = JsonHelper.getStringOrEmpty(item, dataSource.getSource());
                String title = JsonHelper.getStringOrEmpty(item, nameKey);
                // The instance id stands in as the title when the record has no name under
                // nameKey.
                if (TextFormatUtil.isEmpty(title)) title = instanceId;
                List listValue = collectValues(item, params);
                addChartItems(title, instanceId);
                chartHelper.queryMonitor("", instanceId, typeKey, listValue);
            }
            // Cleared so that populate fills an empty buffer for the next page.
            pageItems.clear();
        }
    }

    private void initRefresh(View senderView) {
            refreshView = (PullToRefreshView) senderView.findViewById(R.id.layActivityMain);
            refreshView.setOnRefreshListener(new RefreshCallback(this));
    }

    /**
     * Parameters without an ACTION are treated as an empty result. The lists are cleared on the
     * first page, and onFinished runs synchronously. Otherwise the call is asynchronous and
     * ResourceListCallback handles the reply.
     */
    private void fetchPage(Map params) {
        if (params == null || !params.containsKey(Constants.ACTION)) {
            resetIfFirstPage();
            emptyResult = true;
            onFinished();
        } else {
            ApiClient.getInstance().callApi(params, new ResourceListCallback(this));
        }
    }

    /**
     * Does nothing when no ParamProvider is set. requestData itself relies on dataSource being
     * non-null.
     */
    final void refresh() {
        if(dataSource != null)
        requestData();
    }

    /**
     * Offset and limit are sent as strings, so offset 20 with pageSize 10 asks for the records
     * from 20 through 29.
     */
    public void requestData() {
        Map apiParams  = dataSource.getParamsFor(category);
        apiParams.put(Constants.OFFSET, "" + offset);
        apiParams.put(Constants.LIMIT, "" + pageSize);
        apiParams.put(Constants.VERBOSE, "1");
        fetchPage(apiParams);
    }

    public void bind(View view, String category) {
        this.category = category;
        initList(view);
        initRefresh(view);
    }

    /**
     * Restarts from the first page under the loading dialog. path also selects the fetch rules and
     * the name key used when rows are built.
     */
    public void setPath(String path) {
        this.path = path;
        LoadingDialogUtil.showLoading(context,null);
        this.offset = 0;
        refresh();
    }

    /**
     * Updates every chart row (type 0) whose RESOURCE_ID equals resourceId, replacing its unit and
     * line data; title rows are left alone. The adapter is notified later, in onFinished.
     */
    @Override
    public void onMeterData(String instanceId, String meterType, String unit, JSONObject dataPoint, String resourceId) {
        if(chartDataService == null) {chartDataService = new LineChartDataParser();}
        for (int index = 0; index < chartItems.size(); index++) {
            JSONObject item = (JSONObject) chartItems.get(index);
            String mappedResource = JsonHelper.getStringOrEmpty(item, Constants.RESOURCE_ID);
            int type = JsonHelper.getIntOrDefault(item, "chartType");
            if (mappedResource.equals(resourceId) && type == 0) {
                JsonHelper.putJsonQuietly(item,"unit",unit);
                JsonHelper.putJsonQuietly(item,"data", chartDataService.buildLineData(context,meterType,dataPoint, typeKey));
            }
        }
    }

    @Override
    public void prepareParams(Map<String,Object> parms) {
    }

    @Override
    public void onFinished() {
        pendingCount--;
        // An empty result finishes no matter what the counter holds. Otherwise the view is
        // refreshed only when the last query of the page reports back.
        if(pendingCount == 0 || emptyResult) {
            refreshView.resetIfRefreshing();
            listView.setVisibility(View.VISIBLE);
            if (!hintShown) {
                hintShown = true;
                QcViewUtil.showEmptyView(context, listView);
            }
            if(!emptyResult) {
                adapter.notifyDataSetChanged();
            }
            // Once any resource has been loaded, the empty view is hidden even though it was shown
            // earlier.
            if (listView.getEmptyView() != null && allItems.size() > 0) {
                listView.getEmptyView().setVisibility(View.GONE);
            }
            LoadingDialogUtil.dismissLoading();
            emptyResult = false;
        }
    }

    /**
     * Only the first page clears the lists, so later pages append to what is already shown.
     */
    public void resetIfFirstPage() {
        if (offset == 0) {
            int count = chartItems.size();
            allItems.clear();
            chartItems.clear();
        }
    }

}
