/*
 * Backs a pinned-section list of monitor charts built from JSON rows. getItemViewType reads each
 * row's chartType and isItemPinned pins type 1 rows. createItemView turns each row into a
 * LineChartItem that QcViewUtil.fillChartItemView binds to the given view. Title rows get an empty
 * LineData and show their title as empty text, while other rows use a prebuilt LineData from the
 * row's data field.
 */
package cn.obritia.qcconsole.Module.Common.widget.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.widget.chart.LineChartItem;
import cn.obritia.qcconsole.Module.Common.widget.view.PinnedSectionListAdapter;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;

import com.github.mikephil.charting.data.LineData;

import java.util.List;

import org.json.JSONObject;

class MonitorChartAdapter extends BuzTypeAdapter implements PinnedSectionListAdapter {
    final BuzMonitorListActionActivity activity;

    public MonitorChartAdapter(BuzMonitorListActionActivity monitorListActionActivity, Context context, List<?> objs) {
        super(context, (List<Object>) objs);
        this.activity = monitorListActionActivity;
    }

    @Override
    public boolean isItemPinned(int viewType) {
        // Type 1 rows, the section titles, are the ones that stay pinned while the list scrolls.
        return viewType == 1;
    }

    @Override
    public View createItemView(int position, View view, ViewGroup parent) {
        JSONObject chartObj = (JSONObject) super.getItem(position);
        LineData lineData;
        String text;
        LineChartItem chartItem;
        // Chart type 1 is a section title row without chart data
        if (1 == JsonHelper.getIntOrDefault(chartObj, "chartType")) {
            text = JsonHelper.getStringOrEmpty(chartObj, "title");
            chartItem = new LineChartItem(new LineData(), this.activity.getActivity());
            chartItem.viewType = 1;
            chartItem.setEmptyText(text);
            return QcViewUtil.fillChartItemView(chartItem, view, getContext());
        }
        // The data field must already hold a LineData instance; any other non-null value makes
        // this cast throw.
        lineData = (LineData) JsonHelper.getJsonValue(chartObj, "data");
        text = JsonHelper.getStringOrEmpty(chartObj, "unit");
        String time = JsonHelper.getStringOrEmpty(chartObj, "time");
        chartItem = new LineChartItem(lineData, getContext());
        chartItem.setLeftValue(text);
        chartItem.setRightValue(time);
        // Touch is turned off, so these list charts are display only.
        chartItem.setTouchEnabled(false);
        return QcViewUtil.fillChartItemView(chartItem, view, getContext());
    }

    @Override
    public int getItemViewType(int position) {
        return JsonHelper.getIntOrDefault((JSONObject) super.getItem(position), "chartType");
    }

    @Override
    public int getViewTypeCount() {
        // Android list adapters need view types from 0 to count minus 1, so every chartType
        // returned by getItemViewType must be 0, 1 or 2.
        return 3;
    }
}
