/*
 * Contract for turning a JSON response into chart line data, given a series-name key and a
 * time-label format.
 */
package cn.obritia.qcconsole.Module.Common.iservice.chart;

import android.content.Context;

import com.github.mikephil.charting.data.LineData;

import org.json.JSONObject;

public interface ChartDataProvider {

    LineData buildLineData(Context context, String key, JSONObject response, String timeType);

}
