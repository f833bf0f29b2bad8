/*
 * Fetches monitoring series for one resource and hands each meter to a MonitorView. queryMonitor
 * and queryDetail build request parameters with a time window and step, let the view adjust them
 * through prepareParams, then call the API with MonitorQueryCallback or StatsQueryCallback. On
 * success those call sendData, which has ScriptEngine convert the response into line data and
 * returns it through ResourceIdCallback to handleMeterData. handleMeterData parses that text,
 * applies filterType, reports each meter through onMeterData and ends with onFinished, while the
 * loaded flag records whether any meter was delivered.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.SDK.Utils.TimeFormatUtil;
import cn.obritia.qcconsole.SDK.script.ScriptEngine;
import cn.obritia.qcconsole.cache.Constants;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitorController {
    MonitorView view;
    /**
     * Starts false; handleMeterData sets it true on the first meter reported and false only when
     * the converted data is empty, so otherwise it is not cleared between queries.
     */
    private boolean loaded = false;
    /**
     * Meter type to keep; empty means every meter is reported. Only queryDetail assigns it, so a
     * value it sets also applies to later queryMonitor results.
     */
    private String filterType = "";

    public MonitorController(MonitorView view) {
        this.view = view;
    }

    /**
     * Parses the script output in one of two shapes. First it tries a JSON array of meter objects,
     * using each meter_id as the id; if the text is not an array, the JSONException sends it to
     * the second shape, an object whose keys are ids and whose values are arrays of meters.
     * Example: {"i-1":[{"meter_type":"cpu",...}]} reports id "i-1".
     */
    public void handleMeterData(String data, String resourceId) {
        JSONObject meterItem;
        JSONObject datasetObject;

        if (!TextFormatUtil.isEmpty(data)) {
            try {
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    meterItem = JsonHelper.getJsonObjectAt(array, i);
                    String id = JsonHelper.getStringOrEmpty(meterItem, "meter_id");
                    String meterType = JsonHelper.getStringOrEmpty(meterItem, "meter_type");
                    String unit = JsonHelper.getStringOrEmpty(meterItem, "unit");
                    datasetObject = (JSONObject) meterItem.get("data");
                    // A missing unit is shown as "/"; otherwise ResourceUtils translates it for
                    // display.
                    if (TextFormatUtil.isEmpty(unit)) {
                        unit = "/";
                    } else {
                        unit = ResourceUtils.translate(unit);
                    }
                    // With filterType "cpu", a meter of type "memory" is skipped and does not
                    // touch loaded.
                    if (!TextFormatUtil.isEmpty(filterType)) {
                        if (filterType.equals(meterType)) {
                            setLoaded(true);
                            view.onMeterData(id, meterType, unit, datasetObject, resourceId);
                        } else {
                            continue;
                        }
                    } else {
                        setLoaded(true);
                        view.onMeterData(id, meterType, unit, datasetObject, resourceId);
                    }
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
                // fall back to an object of meter arrays keyed by id
                try {
                    JSONObject object = new JSONObject(data);
                    int len = object.length();
                    for (int index = 0; index < len; index++) {
                        String id = JsonHelper.getKeyAt(object, index);
                        JSONArray array = JsonHelper.getJsonArrayField(object, id);
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject jsonObject = JsonHelper.getJsonObjectAt(array, j);
                            String resId = JsonHelper.getStringOrEmpty(jsonObject, "meter_id");
                            String meterType = JsonHelper.getStringOrEmpty(jsonObject, "meter_type");
                            String unit = JsonHelper.getStringOrEmpty(jsonObject, "unit");
                            datasetObject = (JSONObject) jsonObject.get("data");
                            JSONArray datasetArray = JsonHelper.getJsonArrayField(datasetObject, "datasets");
                            // Only this object-shaped path drops meters whose data holds no
                            // datasets entries.
                            if (datasetArray == null || datasetArray.length() < 1) {
                                continue;
                            }
                            if (TextFormatUtil.isEmpty(unit)) {
                                unit = "/";
                            } else {
                                unit = ResourceUtils.translate(unit);
                            }
                            if (!TextFormatUtil.isEmpty(filterType)) {
                                if (filterType.equals(meterType)) {
                                    setLoaded(true);
                                    getView().onMeterData(id, meterType, unit, datasetObject, resourceId);
                                } else {
                                    continue;
                                }
                            } else {
                                setLoaded(true);
                                getView().onMeterData(id, meterType, unit, datasetObject, resourceId);
                            }
                        }
                    }
                } catch (JSONException jsonException1) {
                    jsonException1.printStackTrace();
                }
            }
        } else {
            // Empty input reports no meter but still reaches onFinished below.
            setLoaded(false);
        }
        view.onFinished();
    }

    public void queryMonitor(String resourceId, String resourceType, String period, List<String> meters) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(Constants.ACTION, "GetMonitor");
        params.put("resource", resourceType);
        params.put("meters", meters);
        String endTime = CommonUtils.formatDate(new Date());
        // The window ends now and starts the given period back, and the same period is sent as
        // step.
        String startTime = TimeFormatUtil.formatPastByPeriod(null, period);
        params.put("end_time", endTime);
        params.put("start_time", startTime);
        params.put("step", period);
        if (!TextFormatUtil.isEmpty(ApiClient.getInstance().getCooperationItem())) {
            params.put("sub_channel", "resource_sharing");
        }
        // prepareParams runs before subtype is read, so the view can supply the subtype that the
        // callback later collapses by prefix.
        view.prepareParams(params);
        String type = (String) params.get("subtype");
        ApiClient.getInstance().callApi(params, new MonitorQueryCallback(this, period, type));
    }

    public void queryDetail(String resourceId, String resourceType, String period, JSONObject data) {
        Map<String, Object> params = BuzConfigHelper.buildMonitorParams(resourceId, resourceType, data);
        // Nothing is queried, and the view is not told, when BuzConfigHelper gives no parameters
        // or none with an action.
        if (params == null || !params.containsKey(Constants.ACTION)) {
            return;
        }
        // Set before the call so that handleMeterData filters this query's results to the detail
        // show type.
        filterType = BuzConfigHelper.getShowType(resourceId, "detail");
        String endTime = CommonUtils.formatDate(new Date());
        String startTime = TimeFormatUtil.formatPastByPeriod(null, period);
        params.put("end_time", endTime);
        params.put("start_time", startTime);
        params.put("step", period);
        if (!TextFormatUtil.isEmpty(ApiClient.getInstance().getCooperationItem())) {
            params.put("sub_channel", "resource_sharing");
        }
        view.prepareParams(params);
        String type = (String) params.get("subtype");
        ApiClient.getInstance().callApi(params, new StatsQueryCallback(this, period, type));
    }

    public void sendData(JSONObject response, JSONObject stepResult) {
        ScriptEngine.getInstance().convertToLineData(response.toString(), stepResult.toString(), new ResourceIdCallback(this, response));
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public MonitorView getView() {
        return view;
    }
}
