/*
 * Shows a zone's estimated daily spend as a pie chart above a list of resource quotas.
 * onCreateView inflates the layout and sets up the chart with an empty data set. It then reads the
 * zone key, attaches the list adapter and fires three API calls (estimated consumption, quotas,
 * quota left), each with a callback that holds this fragment. refreshChart rebuilds the pie from
 * consumptionJson, and updateQuotaList merges quotaJson totals and quotaLeftJson remaining amounts
 * into the adapter's item maps. updateQuotaList does nothing until both of its fields are
 * non-null, so its two responses can land in either order.
 */
package cn.obritia.qcconsole.Module.Home;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import cn.obritia.qcconsole.Module.Common.BaseSupport4Fragment;
import cn.obritia.qcconsole.Module.Home.adapter.QuotaListAdapter;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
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

public class QuotaBalanceFragment extends BaseSupport4Fragment implements OnChartValueSelectedListener {

    private PieChart mChart; //饼图控件对象
    private ScrollView mScrollView;
    private ListView mListView;
    private PieData mPieData;
    /**
     * Last parsed total_day, used in the chart's center text; a later summary without total_day
     * leaves the old value in place.
     */
    private float totalDay;
    /**
     * Formats slice values with 4 decimal digits.
     */
    private ValueFormatter formatter = new DefaultValueFormatter(4);
    private QuotaListAdapter quotaListAdapter;
    private String zoneKey;
    /**
     * These three fields are package-private and read by refreshChart and updateQuotaList; all
     * stay null until assigned.
     */
    JSONObject consumptionJson;
    JSONObject quotaJson;
    JSONObject quotaLeftJson;

    final void updateQuotaList() {
        if (quotaLeftJson == null || quotaJson == null) {
            return;
        }
        JSONArray quotaSetJson = CommonUtils.getJsonArray(quotaJson, "quota_set");
        if (quotaSetJson == null) return;
        // Only the first quota_set entry is used, as a map from resource type to its total.
        JSONObject quotaTotals = CommonUtils.getJsonObjectAt(quotaSetJson, 0);
        JSONArray quotaLeftSet = CommonUtils.getJsonArray(quotaLeftJson, "quota_left_set");
        List<Map> quotaList = (List) quotaListAdapter.getItems();
        // Each adapter item is a mutable map whose "n" value is the resource type used to look up
        // both the total and the remaining amount.
        for (Map m : quotaList) {
            String res_key = (String) m.get("n");
            String q_total = CommonUtils.getJsonString(quotaTotals, res_key);
            int quota;
            // A missing total leaves q_total and q_max as they were; memory uses integer division
            // by 1024, so "8192" gives 8 and "1000" gives 0, and q_max is five times the total (8
            // gives 40).
            if (!TextFormatUtil.isEmpty(q_total)) {
                //内存单位处理
                if ("memory".equals(res_key)) {
                    quota = Integer.parseInt(q_total) / 1024;
                } else {
                    quota = Integer.parseInt(q_total);
                }
                m.put("q_total", quota);
                m.put("q_max", quota * 5);
            }
            // Without a quota_left_set, every item gets q_left 0.
            if (quotaLeftSet == null) {
                m.put("q_left", 0);
                continue;
            }
            // Linear search; the first entry with a matching resource_type wins, and with no match
            // q_left keeps its previous value; memory left of 2048 becomes 2.
            for (int i = 0; i < quotaLeftSet.length(); i++) {
                JSONObject quotaLeftEntry = CommonUtils.getJsonObjectAt(quotaLeftSet, i);
                if (res_key.equals(CommonUtils.getJsonString(quotaLeftEntry, "resource_type"))) {
                    int q_left = Integer.parseInt(CommonUtils.getJsonString(quotaLeftEntry, "left"));
                    //内存单位处理
                    if ("memory".equals(res_key)) {
                        q_left = q_left / 1024;
                    }
                    m.put("q_left", q_left);
                    break;
                }
            }
        }
        // The maps were changed in place, so the adapter must be told to redraw.
        quotaListAdapter.notifyDataSetChanged();
    }

    /**
     * 画饼图
     */
    private void initPieChart(View rootView) {
        PieChart chart = (PieChart) rootView.findViewById(R.id.pie_chart);
        mChart = chart;
        chart.setUsePercentValues(true);//设定比例显示
        chart.setDescription("");//设定描述内容
        chart.setExtraOffsets(5, 10, 60, 5);
        chart.setDragDecelerationFrictionCoef(0.95f);//设定阻尼系数
        chart.setDrawHoleEnabled(true);//是否在饼图中间添加园洞
        chart.setHoleColorTransparent(true);
        chart.setTransparentCircleColor(Color.WHITE);//设置半透明园洞的颜色
        chart.setTransparentCircleAlpha(20);//设置半透明园洞的透明度
        chart.setHoleRadius(48f); //园洞中间位置的半径
        chart.setTransparentCircleRadius(51f); //半透明园洞的半径
        chart.setDrawCenterText(true);//是否绘制饼图中间文字的显示
        chart.setRotationAngle(0);
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(true);
        chart.setOnChartValueSelectedListener(this);//设置监听
        chart.highlightValues(null);
        chart.invalidate();
        chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);//指定动画模式
        Legend legend = chart.getLegend(); //设置比例图
        legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        legend.setXEntrySpace(17);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);

        // This later call overrides the earlier true, so slices carry raw daily amounts rather
        // than percentages.
        chart.setUsePercentValues(false);

        // Gives the chart an empty PieData before any response arrives, so updateEmptyState shows
        // the no-data styling.
        this.buildPieData(null);
        chart.setData(mPieData);

        this.updateEmptyState();
    }

    /**
     * 设置饼图要显示的数据
     * @param balanceSummary
     */
    private void buildPieData(JSONObject balanceSummary) {
        List<Entry> entries = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<>();

        // A null summary or a missing total_day leaves all three lists empty, which gives an empty
        // data set.
        String totalDayTxt = CommonUtils.getJsonString(balanceSummary, "total_day");
        if (balanceSummary != null && !TextFormatUtil.isEmpty(totalDayTxt)) {
            totalDay = TextFormatUtil.parseFloatSafe(totalDayTxt);
            JSONArray esrSet = CommonUtils.getJsonArray(balanceSummary, "estimated_consumption_set");
            if (esrSet != null) {
                int index = 0;
                for (int i = 0; i < esrSet.length(); i++) {
                    JSONObject esrObj = CommonUtils.getJsonObjectAt(esrSet, i);
                    //当估算的当日消费为0的时候，不需要加到饼图的数据中
                    float mFloat = TextFormatUtil.parseFloatSafe(CommonUtils.getJsonString(esrObj, "day"));
                    // index counts only the kept entries, so x indexes stay contiguous and match
                    // xVals and colors: days [0.5, 0, 1.2] become entries (0.5, 0) and (1.2, 1).
                    if (mFloat > 0) {
                        entries.add(new Entry(mFloat, index));
                        String value = CommonUtils.translate(CommonUtils.getJsonString(esrObj, "resource_type"))
                                + ":" + TextFormatUtil.formatMoney(mFloat);
                        xVals.add(value);
                        int resType = CommonUtils.getColorId(CommonUtils.getJsonString(esrObj, "resource_type"));
                        int color = CommonUtils.getColor(resType);
                        colors.add(color);
                        index++;
                    }
                }
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);//设定饼图各块之间的间距
        dataSet.setSelectionShift(2);
        dataSet.setColors(colors);
        //饼图上显示的东西
        mPieData = new PieData(xVals, dataSet);
        mPieData.setValueFormatter(formatter);
        //设定饼图中字体大小
        mPieData.setValueTextSize(11f);
        //不显示饼图中的文字
        mPieData.setValueTextColor(0);
    }

    /**
     * 刷新 PieChart
     */
    final void refreshChart() {
        // buildPieData must run first, because updateEmptyState reads the new mPieData and
        // totalDay.
        this.buildPieData(consumptionJson);
        this.updateEmptyState();
        mChart.setData(mPieData);
        mChart.notifyDataSetChanged();
    }

    private void initListView(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.quota_list_view);
        quotaListAdapter = new QuotaListAdapter(this.getActivity());
        quotaListAdapter.setList(quotaListAdapter.getItems());
        mListView.setAdapter(quotaListAdapter);
    }

    private void requestEstimatedConsumption(String zoneKey) {
        Map params = new HashMap<String, String>();
        params.put(Constants.ACTION, "GetEstimatedConsumption");
        params.put("zone", zoneKey);
        params.put(Constants.ROOT_USER, ApiClient.getInstance().getUserId());
        // 2147483647 is Integer.MAX_VALUE, asking for every record in a single page.
        params.put(Constants.LIMIT, "2147483647");
        ApiClient.getInstance().callApi(params, new QuotaBalanceFirstCallback(this));
    }

    private void requestQuotas(String zoneKey) {
        Map params = new HashMap<String, Object>();
        params.put(Constants.ACTION, "DescribeQuotas");
        params.put(Constants.LIMIT, "2147483647");
        params.put("zone", zoneKey);
        // One anonymous ArrayList holding the current user id is shared by both requests below.
        ArrayList<String> users = new ArrayList<String>() {{
            add(ApiClient.getInstance().getUserId());
        }};
        params.put("users", users);
        // Both requests are issued without waiting; updateQuotaList's null checks cover whichever
        // response arrives first.
        ApiClient.getInstance().callApi(params, new QuotaBalanceSecondCallback(this));
        Map quotaLeftParams = new HashMap<String, Object>();
        quotaLeftParams.put(Constants.ACTION, "GetQuotaLeft");
        quotaLeftParams.put(Constants.LIMIT, "2147483647");
        quotaLeftParams.put("zone", zoneKey);
        quotaLeftParams.put("users", users);
        ApiClient.getInstance().callApi(quotaLeftParams, new QuotaBalanceThirdCallback(this));
    }

    /***
     * 更新饼图的显示： 有数据和 没数据
     */
    private void updateEmptyState() {
        // No slice values means white background, no-data text and no center text; a null mPieData
        // falls to the else branch, which sets brand colour and the center text, the label
        // followed by the formatted totalDay.
        if (mPieData != null && mPieData.getDataSet().getValueCount() < 1) {
            mChart.setNoDataText(ResourceUtils.getString(R.string.pub_no_data));
            mChart.setBackgroundColor(ResourceUtils.getColor(R.color.wb_white));
            mChart.setCenterText("");
        } else {
            mChart.setNoDataText("");
            mChart.setBackgroundColor(ResourceUtils.getColor(R.color.brand_main_color));
            mChart.setCenterText(ResourceUtils.getString(R.string.dashboard_day_money_txt) + TextFormatUtil.formatMoney(totalDay));
            mChart.setDescriptionTextSize(11);
            mChart.setCenterTextSize(12);
        }
    }

    /**
     * 动态修改listView的高度
     *
     * @param listView
     */
    public void fitListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // A MeasureSpec of 0 means UNSPECIFIED, so each item reports its natural height.
            listItem.measure(0, 0); //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + 30;
        listView.setLayoutParams(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fitListViewHeight(mListView);
        mChart.setFocusable(true);
        mChart.setFocusableInTouchMode(true);
        mChart.requestFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_qutoa_balance, container, false);
        mScrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        this.initPieChart(rootView);
        // Read after initPieChart but before the requests that need it; the activity always
        // supplies this argument.
        zoneKey = this.getArguments().getString("zoneKey");
        this.initListView(rootView);
        requestEstimatedConsumption(zoneKey);
        requestQuotas(zoneKey);
        return rootView;
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        if (e != null) {
            Log.i("VAL SELECTED",
                    "Value: " + e.getVal() + ", xIndex: " + e.getXIndex()
                            + ", DataSet index: " + dataSetIndex);
        }
    }

    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, consuming it without any action.
        return true;
    }

}
