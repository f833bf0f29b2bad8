/*
 * A list row that shows one line chart using MPAndroidChart. getView inflates a layout chosen by
 * the view type only when no recycled view is supplied. If that layout has a chart, it configures
 * the chart from the stored data and shows the usage and total texts. Otherwise it shows the empty
 * text in a tip label. Only a recycled view is invalidated, because a newly inflated chart is
 * drawn when it is laid out. Axis labels use the font-icon typeface taken at construction.
 */
package cn.obritia.qcconsole.Module.Common.widget.chart;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconTypeface;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.Utils;

/**
 * 折线表
 */
public class LineChartItem extends ChartItem {
    private Typeface typeface;
    private String emptyText = "";
    private boolean touchEnabled = true;
    /**
     * Initializes the chart library's Utils with the context before any chart from this item is
     * configured.
     */
    public LineChartItem(ChartData<?> cd, Context c) {
        super(cd);
        Utils.init(c);
        typeface = FontIconTypeface.getTypeface();
    }

    /**
     * "/" is shown after the usage and total labels until a value is set.
     */
    public String leftValue = "/";
    public String rightValue = "/";
    private void configureChart(View v, boolean redraw) {
        LineChart chart = (LineChart) v.findViewById(R.id.chart1);
        // no description text
        chart.setDescription("");
        // Only a left value axis is shown, and the x axis sits at the bottom without vertical grid
        // lines.
        chart.setDrawGridBackground(false);
        chart.getAxisRight().setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(getTypeface());
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(getTypeface());
        // Asks for five labels without forcing the count, and the axis always includes zero.
        leftAxis.setLabelCount(5, false);
        leftAxis.setStartAtZero(true);
        if (getChartData() != null){
            // The data must be LineData, or this cast throws.
            chart.setData((LineData) getChartData());
            // With data present, the no-data message is cleared. With null data, the empty_error
            // string is shown in its place. The background is the same either way.
            chart.setNoDataText("");
            chart.setBackgroundColor(ResourceUtils.getColor(R.color.card_view_background));
        }
        else {
            chart.setNoDataText(ResourceUtils.getString(R.string.empty_error));
            chart.setBackgroundColor(ResourceUtils.getColor(R.color.card_view_background));
        }
        // Both touch and click follow one flag, which defaults to true.
        chart.setTouchEnabled(isTouchEnabled());
        chart.setClickable(isTouchEnabled());
        // setData alone does not repaint a chart that is already on screen, so recycled views pass
        // true.
        if (redraw)   chart.invalidate();
    }

    @Override
    public View getView(int position, View convertView, Context c) {
        boolean doRedraw = true;
        if (convertView == null) {
            // View type 1 uses the list_item_book layout with the toolbar accent background. Every
            // other type uses the monitor chart layout.
            if(getViewType() == 1){
                convertView = LayoutInflater.from(c).inflate(R.layout.list_item_book, null);
                convertView.setBackgroundColor(c.getResources().getColor(R.color.accent_project_detail_toolbar));
            }else {
                Utils.init(c);
                convertView = LayoutInflater.from(c).inflate(R.layout.view_monitor_chart_item, null);
            }
            // A new view is drawn on first layout, so configureChart is told not to invalidate.
            doRedraw = false;
        }
        // The branch depends on whether the layout contains chart1, not on the view type.
        if (convertView.findViewById(R.id.chart1) != null){
            configureChart(convertView, doRedraw);
            TextView monitorRight=  (TextView) convertView.findViewById(R.id.monitor_right);
            TextView monitorLeft =  (TextView)convertView.findViewById(R.id.monitor_left);
            // The label and value are joined with no separator. For example, a leftValue of "40%"
            // shows the usage string followed directly by "40%".
            monitorLeft.setText(ResourceUtils.getString(R.string.usage) + leftValue);
            monitorRight.setText(ResourceUtils.getString(R.string.total) + rightValue);
        }else {
            TextView tv = (TextView) convertView.findViewById(R.id.tipTextView);
            tv.setText(getEmptyText());
        }
        return convertView;
    }

    public void setLeftValue(String leftText){
        this.leftValue = leftText;
    }

    public void setTouchEnabled(boolean isEnabled){
        this.touchEnabled = isEnabled;
    }

    public void setRightValue(String rightText){
        this.rightValue = rightText;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * Shown only when the inflated layout has no chart, in its tipTextView.
     */
    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public String getEmptyText() {
        return emptyText;
    }
}
