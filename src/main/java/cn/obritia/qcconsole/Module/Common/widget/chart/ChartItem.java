/*
 * Base for chart list rows: it holds the chart data passed in at construction, a view type and a
 * title, and subclasses create the row view through getView.
 */
package cn.obritia.qcconsole.Module.Common.widget.chart;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;

/**
 * The abstract superclass of the different types of chart list-items.
 */
public abstract class ChartItem {

    /**
     * 0 is the default. LineChartItem inflates a different layout when this is 1.
     */
    public int viewType = 0;
    public String title = "";
    protected ChartData<?> chartData;

    public ChartItem(ChartData<?> cd) {
        this.chartData = cd;
    }

    public int getViewType() {
        return viewType;
    }

    public abstract View getView(int position, View convertView, Context c);
    public ChartData<?> getChartData() {
        return chartData;
    }
}
