/*
 * Shows the monitoring charts of one resource in a ListView. onCreateView reads the name, zone,
 * interval and metric list from the arguments, then either loads at once when directLoaded is set
 * or waits for onInitData. Either way, loading starts at most once per instance. MonitorController
 * queries the metrics and calls back onMeterData per metric, which appends a header row and a
 * chart row to chartViews. onFinished then dismisses the loading dialog, refreshes the adapter and
 * reveals the list.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BaseSupport4Fragment;
import cn.obritia.qcconsole.Module.Common.controller.MonitorController;
import cn.obritia.qcconsole.Module.Common.controller.MonitorView;
import cn.obritia.qcconsole.Module.Common.iservice.chart.ChartDataProvider;
import cn.obritia.qcconsole.Module.Common.iservice.chart.impl.LineChartDataParser;
import cn.obritia.qcconsole.Module.Common.widget.chart.LineChartItem;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.cache.Constants;

import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ResourceMonitorFragment extends BaseSupport4Fragment implements MonitorView {

    /**
     * UI相关
     */


    private ResourceMonitorAdapter chartAdapter;

    /**
     * Backing list of the adapter; each onMeterData call adds two entries, a header and its chart,
     * so n metrics give 2n rows.
     */
    public List<Object> chartViews;
    /**
     * Set on the first onFinished, so the empty-view check runs only once.
     */
    private boolean chartsShown = false;

    public ListView chartList;


    /**
     * 数据相关
     */
    private MonitorController monitorLoader;

    public String resourceName;

    public String interval;

    public String resourceType;


    public ChartDataProvider dataSource;


    /**
     * Guards onInitData so the loading dialog and the query start only once.
     */
    private boolean dataRequested = false;

    public List<String> metricNames;

    private boolean directLoaded=false;


    public ResourceMonitorFragment() {

    }


    private void initList(View v) {
        chartViews = new ArrayList<>();
        chartAdapter = new ResourceMonitorAdapter(this,getActivity(), chartViews);
        chartList = (ListView) v.findViewById(R.id.resource_chart_list);
        chartList.setAdapter(chartAdapter);
        // Kept invisible until onFinished, so charts are not shown while they are still being
        // added.
        chartList.setVisibility(View.INVISIBLE);
    }


    /**
     * The "meters" argument when given, else "cpu" alone. loadMetrics calls this again, so a
     * subclass override applies on every load.
     */
    public List createMetricList() {
        if (getArguments() != null && getArguments().getStringArrayList("meters") != null) {
            return getArguments().getStringArrayList("meters");
        }
        return new ArrayList<String>() {{
            add("cpu");
        }};
    }

    /**
     * 供子类实现
     */
    public void onViewInflated(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {

    }


    /**
     * 供子类实现
     */
    @Override
    public void prepareParams(Map<String, Object> args) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resource_monitor_fragment, container, false);
        // The hook runs before the arguments are read, so subclass code here still sees
        // resourceName, interval and metricNames unset.
        onViewInflated(inflater, container, savedInstanceState);
        this.resourceName =  getArguments().getString(Constants.RESOURCE_ID);
        // resourceType holds the ZONE_KEY argument, and it is the value onInitData passes to
        // loadMetrics.
        this.resourceType =  getArguments().getString(Constants.ZONE_KEY);
        this.interval =  getArguments().getString("intervalStep");
        this.directLoaded =  getArguments().getBoolean("directLoaded");
        initList(view);
        this.metricNames = createMetricList();
        // Loading can start here, before the view is attached; the list stays hidden until
        // onFinished.
        if (directLoaded)
            this.onInitData();

        return view;
    }


    @Override
    public void onMeterData(String name, String metric, String unit, JSONObject data, String step) {

        // The parser is created on the first callback and reused for every later metric.
        if (null == this.dataSource) {
            this.dataSource = new LineChartDataParser();
        }
        // Names starting with if, vxnet or eip- get the name appended to the header text, which
        // keeps several entries of one metric apart; otherwise both branches build the same pair.
        if (name.startsWith("if") || name.startsWith("vxnet") || name.startsWith("eip-")) {
            LineData lineData = new LineData();
            LineChartItem logoChart = new LineChartItem(lineData, getActivity());
            // viewType 1 with empty LineData marks the header row, which carries only the
            // translated title.
            logoChart.viewType = 1;
            logoChart.setEmptyText(CommonUtils.translate(metric + "_m") + name);
            chartViews.add(logoChart);

            LineChartItem chartItem = new LineChartItem(dataSource.buildLineData(getActivity(), metric, data, interval), getActivity());

            chartItem.setLeftValue(unit);
            // The right label is the translation of s_ plus the interval; for example, an interval
            // of 60 looks up s_60.
            chartItem.setRightValue(CommonUtils.translate("s_" + interval));
            chartViews.add(chartItem);

        } else {
            LineData lineData = new LineData();
            LineChartItem logoChart = new LineChartItem(lineData, getActivity());
            logoChart.viewType = 1;
            logoChart.setEmptyText(CommonUtils.translate(metric + "_m"));
            chartViews.add(logoChart);

            LineChartItem chartItem = new LineChartItem(dataSource.buildLineData(getActivity(), metric, data, interval), getActivity());

            chartItem.setLeftValue(unit);
            chartItem.setRightValue(CommonUtils.translate("s_" + interval));
            chartViews.add(chartItem);

        }


    }


    @Override
    public void onFinished() {
        LoadingDialogUtil.dismissLoading();
        if (chartAdapter != null) {
            chartAdapter.notifyDataSetChanged();
            chartList.setVisibility(View.VISIBLE);

            if (!chartsShown) {
                chartsShown = true;
                // If no charts arrived by the first finish, the host activity's empty view is set
                // on the list.
                if (chartViews != null && chartViews.size() < 1) {
                    getCompatActivity().setListEmptyView(chartList);
                }

            }


        }
    }

    @Override
    public void onInitData() {
        super.onInitData();
        if (!this.dataRequested) {
            dataRequested = true;
            LoadingDialogUtil.showLoading(getActivity(), null);
            loadMetrics(resourceType);
        }
    }


    /**
     * Creates the controller on first use and rebuilds the metric list on every call, so a
     * createMetricList override applies each time. It then queries the given id with the resource
     * name, interval and metrics.
     */
    public void loadMetrics(String resourceId) {
        if (monitorLoader == null) {
            monitorLoader = new MonitorController(this);
        }
        metricNames = createMetricList();
        monitorLoader.queryMonitor(resourceId, resourceName, interval, metricNames);


    }


}
