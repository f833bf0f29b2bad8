/*
 * Shows shared resources as a pull-to-refresh list headed by a pie chart and a title row.
 * onCreateView builds the chart, wires the list, then sends two API calls for the client's
 * cooperation item: group summaries, handled by SharedResourceOverviewCallback, and one page of
 * group items, handled by SharedResourceListCallback. The chart is drawn from groupSetData and the
 * list from items, and refreshChart rebuilds the chart from the current groupSetData. The offset
 * and pageSize fields drive paging, and offset 0 marks a fresh load that clears the list.
 */
package cn.obritia.qcconsole.Module.Home;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.widget.common.PullToRefreshView;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.Module.Home.widget.DragBaseFragment;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.cache.Constants;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({"NewApi", "ValidFragment"})
public class SharedResourceAllOverviewFragment extends DragBaseFragment implements
        OnChartValueSelectedListener {

    SharedResourceListAdapter adapter;
    // These are the list rows, created in initListView and shared with the adapter, so clearing or
    // appending here changes what the list shows.
    List items;
    // Sent as LIMIT with each item request.
    int pageSize = 10;
    // Sent as OFFSET; while it is 0, onLoadFinished clears items before a page is appended.
    int offset = 0;
    // Formats slice values with zero decimal places.
    private ValueFormatter valueFormatter = new DefaultValueFormatter(0);

    // Holds the last group summary response. buildPieData reads its shared_resource_group_set, and
    // null yields a chart with no slices.
    JSONObject groupSetData;
    private ListView listView;
    private PieChart pieChart;
    private PieData pieData;

    PullToRefreshView refreshView;

    // This must run before initListView, which adds the chart it creates as a list header.
    private void initChart(View view) {

        pieChart = new PieChart(getActivity());
        //设置图表高度
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, QcViewUtil.dpToPx(getActivity(), 250));
        // ListView header views take AbsListView.LayoutParams, so the chart gets a full-width,
        // 250dp-tall params of that type.
        pieChart.setLayoutParams(lp);
        pieChart.setUsePercentValues(true);
        pieChart.setDescription("");

        // The wide right offset leaves room for the legend, which is placed to the right of the
        // chart below.
        pieChart.setExtraOffsets(5, 10, 60, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColorTransparent(true);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(20);

        // Hole and transparent ring sizes are percentages of the chart radius, so the 3% gap
        // between 48 and 51 shows as a thin ring.
        pieChart.setHoleRadius(48);
        pieChart.setTransparentCircleRadius(51);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);
        // Rotation is off, but taps still highlight a slice and reach onValueSelected.
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);

        pieChart.setOnChartValueSelectedListener(this);

        pieChart.highlightValues(null);

        pieChart.invalidate();

        // Animates slices in over 1400 ms.
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = pieChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setXEntrySpace(17);    //设置图例横向间距
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        // This overrides the earlier true setting, so slices carry raw counts instead of
        // percentages.
        pieChart.setUsePercentValues(false);
        // Data is built before any response arrives; with groupSetData still null the data set is
        // empty, and updateChartStyle shows the empty-state text.
        buildPieData();
        pieChart.setData(pieData);
        updateChartStyle();
    }

    // Adds every object of the response's resource_group_item_set to items. A null response is
    // ignored, while a missing array still refreshes the adapter.
    void appendItems(JSONObject data) {
        if (data != null) {
            JSONArray groupItemSet = CommonUtils.getJsonArray(data, "resource_group_item_set");
            if (groupItemSet != null) {
                for (int i = 0; i < groupItemSet.length(); i++) {
                    JSONObject item = JsonHelper.getJsonObjectAt(groupItemSet, i);
                    items.add(item);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void initListView(View view) {
        listView = (ListView) view.findViewById(R.id.shared_resource_list);

        // Headers are added before setAdapter, chart first and then the title. Item click
        // positions reported by the ListView count these two headers.
        listView.addHeaderView(pieChart);
        listView.addHeaderView(createHeaderView());

        items = new ArrayList();
        adapter = new SharedResourceListAdapter(this, getActivity(), items, "shared_resource");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SharedResourceItemClickListener(this));

        refreshView = (PullToRefreshView) view.findViewById(R.id.refresh_view);
        refreshView.setOnRefreshListener(new SharedResourceRefreshListener(this));
    }

    // Asks for summaries of the one group given by the client's cooperation item, at verbose level
    // 2.
    private void requestGroups() {
        final List shared_resource_groups = new ArrayList() {{
            add(ApiClient.getInstance().getCooperationItem());
        }};
        Map customParameters = new HashMap() {{
            put(Constants.ACTION, "DescribeSharedResourceGroups");
            put("resource_groups", shared_resource_groups);
            put("verbose", "2");
        }};
        ApiClient.getInstance().callApi(customParameters,
                new SharedResourceOverviewCallback(this));
    }

    // Shows a loading dialog that onLoadFinished dismisses, then requests one page of the same
    // group's items. For example, offset 0 and pageSize 10 send OFFSET "0" and LIMIT "10".
    final void requestItems() {
        LoadingDialogUtil.showLoading(this.getActivity(), null);
        final List groups = new ArrayList() {{
            add(ApiClient.getInstance().getCooperationItem());
        }};
        Map customParameters = new HashMap() {{
            put(Constants.ACTION, "DescribeResourceGroupItems");
            put("resource_groups", groups);
            put("verbose", "1");
            put(Constants.OFFSET, offset + "");
            put(Constants.LIMIT, pageSize + "");
        }};
        ApiClient.getInstance().callApi(customParameters,
                new SharedResourceListCallback(this));
    }

    // An empty data set gets the no-data text, the list background color and a blank center.
    // Otherwise the chart gets a white background and the consumption center label. A null pieData
    // falls into the second branch.
    private void updateChartStyle() {
        if (pieData != null
                && pieData.getDataSet().getValueCount() < 1) {
            pieChart.setNoDataText(ResourceUtils.getString( R.string.qc_str_data_empty));
            pieChart.setBackgroundColor(ResourceUtils.getColor( R.color.qc_bg_color_list));
            pieChart.setCenterText("");
        } else {
            pieChart.setNoDataText("");
            pieChart.setBackgroundColor(ResourceUtils.getColor( R.color.qc_bg_white));
            pieChart.setCenterText(ResourceUtils.getString( R.string.qc_consumption_pie));

            pieChart.setDescriptionTextSize(11f);
            pieChart.setCenterTextSize(12f);
        }
    }

    // Rebuilds pieData from the current groupSetData and restyles the chart. notifyDataSetChanged
    // then makes the chart recompute from the new data.
    final void refreshChart() {
        buildPieData();
        updateChartStyle();
        pieChart.setData(pieData);
        pieChart.notifyDataSetChanged();
    }

    // Each group's summary field is a JSON string, parsed into an object whose keys are resource
    // types, each holding a count. Every key becomes one slice with a translated label and a
    // type-specific color.
    private void buildPieData() {
        List<Entry> yVals = new ArrayList<>();
        List<String> xVals = new ArrayList<>();

        List<Integer> colors = new ArrayList();

        if (groupSetData != null) {
            JSONArray groupSet = CommonUtils.getJsonArray(groupSetData, "shared_resource_group_set");
            if (groupSet != null) {
                // i counts slices across all groups, while j and k restart, because each Entry's
                // x-index must match the position of its label in xVals. For example, groups with
                // summaries {a} and {b, c} give entries at x-index 0, 1 and 2.
                int i = 0;
                for (int j = 0; j < groupSet.length(); j++) {
                    JSONObject group = JsonHelper.getJsonObjectAt(groupSet, j);
                    String summaryStr = CommonUtils.getJsonString(group, "summary");
                    JSONObject summary = JsonHelper.parseJsonObject(summaryStr);
                    // A group with a missing or empty summary adds no slices.
                    if (summary != null && summary.length() > 0) {
                        for (int k = 0, size = summary.length(); k < size; k++) {
                            String key = JsonHelper.getKeyAt(summary, k);

                            JSONObject info = JsonHelper.getJsonObjectField(summary, key
                            );
                            int count = JsonHelper.getIntOrDefault(info, "count");

                            String typeTxt = CommonUtils.translate(key);

                            yVals.add(new Entry(count, i));
                            // A count of 3 gives a label like "<translated type>:  3  ", so the
                            // count is read from the legend.
                            xVals.add(typeTxt + ":" + "  " + count + "  ");
                            colors.add(CommonUtils.getColor(CommonUtils.getColorId(key)));

                            i++;
                        }
                    }
                }
            }
        }

        // The set is empty when groupSetData is null or holds no summaries.
        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(2f);
        dataSet.setColors(colors);

        pieData = new PieData(xVals, dataSet);
        // custom value formatter
        pieData.setValueFormatter(valueFormatter);
        pieData.setValueTextSize(11f);
        // Value text is transparent, so slices show no numbers and counts appear only in the
        // legend labels.
        pieData.setValueTextColor(Color.TRANSPARENT);
    }

    // Builds the title row under the chart; padding is given in left, top, right, bottom order.
    private TextView createHeaderView() {
        TextView header = new TextView(getActivity());
        header.setTextColor(ResourceUtils.getColor( R.color.qc_bg_deep_gray_2));
        header.setTextSize(13f);
        header.setPadding(ResourceUtils.getDimensionPixelSize(R.dimen.vertical_margin_1),
                ResourceUtils.getDimensionPixelSize( R.dimen.vertical_margin_3),
                ResourceUtils.getDimensionPixelSize( R.dimen.vertical_margin_2),
                ResourceUtils.getDimensionPixelSize(R.dimen.vertical_margin));
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        header.setText(ResourceUtils.getString(R.string.qc_shared_resource_res_list));
        return header;
    }

    // This closes the loading dialog, clears old rows on a first page so a refresh replaces them,
    // ends the pull-to-refresh animation and shows the list. It must run before appendItems for
    // the same page, or the clear at offset 0 would drop the new rows.
    public void onLoadFinished() {
        LoadingDialogUtil.dismissLoading();
        // reset items
        if (offset == 0) {
            items.clear();
        }
        refreshView.onRefreshComplete();
        listView.setVisibility(View.VISIBLE);
    }

    // This runs after onCreateView, so pieChart already exists when it takes focus.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pieChart.setFocusable(true);
        pieChart.setFocusableInTouchMode(true);
        pieChart.requestFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qc_fg_shared_resource_all, container, false);
        initChart(view);
        initListView(view);
        requestGroups();
        requestItems();
        return view;
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        if (e == null) return;
        Log.i("VAL SELECTED",
                "Value: " + e.getVal() + ", xIndex: " + e.getXIndex()
                        + ", DataSet index: " + dataSetIndex);
    }

    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");
    }

}
