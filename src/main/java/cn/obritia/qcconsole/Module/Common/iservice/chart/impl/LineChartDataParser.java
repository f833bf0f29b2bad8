/*
 * Converts a JSON response with a "labels" array of UTC timestamps and a "datasets" array into
 * LineData for the charting library. buildLineData resets the shared label, series and name lists
 * and formats each label. It then calls parseSeries for each dataset, which appends to the
 * parallel seriesData and seriesNames lists through addSeries. Finally, createDataSet styles one
 * LineDataSet per series, cycling through ten color resources. The per-call state lives in fields,
 * so concurrent calls on one instance would mix their lists.
 */
package cn.obritia.qcconsole.Module.Common.iservice.chart.impl;

import android.content.Context;
import android.graphics.Color;

import cn.obritia.qcconsole.Module.Common.iservice.chart.ChartDataProvider;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.SDK.Utils.TimeFormatUtil;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LineChartDataParser implements ChartDataProvider {
    private List<String> labels = null;
    /**
     * Parallel to seriesNames: index i in both lists belongs to the same dataset.
     */
    private List<List<Entry>> seriesData = null;
    private List<String> seriesNames = null;
    
    /**
     * Set by each buildLineData call and used to name series that have no label.
     */
    private String namePrefix = "";
    
    private LineDataSet createDataSet(Context context, String name, List<Entry> data, int order) {
        LineDataSet set;
        // series without a label fall back to the prefix-based name
        if(TextFormatUtil.isEmpty(name)) {
            name = namePrefix + "_m";
        }
        name = CommonUtils.translate(name);
        // buildLineData passes order as i % 10, so colors resource_monitor_line0 to
        // resource_monitor_line9 repeat every ten series; for example, series 12 uses line2.
        int id = ResourceUtils.getColorIdFromName("resource_monitor_line" + order);
        int color = ResourceUtils.getColor(id);
        set = new LineDataSet(data, name);
        set.setDrawCubic(true);
        set.setCubicIntensity(0.2f);
        set.setDrawCircles(false);
        set.setLineWidth(2.8f);
        set.setCircleSize(4f);
        set.setCircleColor(color);
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setColor(color);
        set.setDrawValues(false);
        return set;
    }

    private void addSeries(List<Entry> data, String name) {
        seriesData.add(data);
        seriesNames.add(name);
    }

    private void parseSeries(JSONObject dataset, int order) {
        JSONArray data = JsonHelper.getJsonArrayField(dataset, "data");
        String name = JsonHelper.getStringOrEmpty(dataset, "label");
        List<Entry> series = new ArrayList<>();
        Object item;
        String v;
        for(int i = 0; i < data.length(); i++) {
            item = JsonHelper.getElement(data, i);

            // A point may be an object whose "usage" field holds the value, or a bare value turned
            // into a string by concatenation.
            if (item instanceof JSONObject)
                v = JsonHelper.getStringOrEmpty((JSONObject) item, "usage");
            else
                v = item + "";

            // skip missing points
            if(!"null".equalsIgnoreCase(v) && (!"".equals(v))) {
                // The x index is the position i in the data array, not the size of series, so
                // skipped points leave gaps that stay aligned with labels; for example, data [1,
                // null, 3] yields entries at x 0 and x 2.
                series.add(new Entry(TextFormatUtil.parseFloatSafe(v), i));
            }
        }
        addSeries(series, name);
    }

    @Override
    public LineData buildLineData(final Context context, String namePrefix, JSONObject response, String timeFormat) {
        if(response == null) {
            // A null response returns before the fields are reset, so the lists from the previous
            // call stay as they were.
            return null;
        }
        this.namePrefix = namePrefix;
        labels = new ArrayList();
        seriesData = new ArrayList();
        seriesNames = new ArrayList();

        JSONArray rawLabels = JsonHelper.getJsonArrayField(response, "labels");
        JSONArray rawData = JsonHelper.getJsonArrayField(response, "datasets");

        try {
            for(int i = 0; i < rawLabels.length(); i++) {
                // A label that fails to parse throws ParseException, which abandons the whole
                // chart and returns null.
                labels.add(TimeFormatUtil.formatUtcByType(JsonHelper.getStringAt(rawLabels, i), timeFormat));
            }
            if (rawData != null && rawData.length() > 0)
                for (int i = 0; i < rawData.length(); i++) {
                    parseSeries(JsonHelper.getJsonObjectAt(rawData, i), i);
                }
            else {
                // With no datasets the labels are dropped, giving an empty chart rather than axis
                // labels with no lines.
                labels.clear();
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        List<LineDataSet> dataSets = new ArrayList<>();
        for(int i = 0; i < seriesData.size(); i++) {
             dataSets.add(createDataSet(context, seriesNames.get(i), seriesData.get(i), i % 10));
        }

        LineData chartData = new LineData(labels, dataSets);
        return chartData;

    }

}
