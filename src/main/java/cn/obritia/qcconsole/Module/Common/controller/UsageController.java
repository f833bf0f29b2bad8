/*
 * Fetches the latest usage values of a resource and reports them to a UsageView. queryUsage and
 * queryUsageDetail start API calls whose callbacks send the response to sendData; ScriptEngine
 * converts it to line data, and UsageResourceCallback returns it to handleResponse. handleResponse
 * parses it and lets hasUsageData report each dataset's newest sample through onUsage, then ends
 * with onFinished, clearing loaded when nothing was reported.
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsageController {
    UsageView view;
    /**
     * Starts true and is set false only by handleResponse when no value was reported, so it stays
     * true until a response yields nothing.
     */
    private boolean loaded = true;

    public UsageController(UsageView view) {
        this.view = view;
    }

    /**
     * Accepts either a JSON array of meter objects or an object whose values are arrays of them,
     * trying the array first. A meter counts as available when hasUsageData reports at least one
     * value.
     */
    void handleResponse(String resourceId, String data) {
        boolean dataAvailable = false;
        if (!TextFormatUtil.isEmpty(data)) {
            try {
                JSONArray array = new JSONArray(data);
                JSONObject object;
                for (int i = 0; i < array.length(); i++) {
                    object = JsonHelper.getJsonObjectAt(array, i);
                    boolean available = hasUsageData(object, resourceId);
                    if (available) {
                        dataAvailable = true;
                    }
                }
            } catch (Exception e) {
                // The catch above takes any Exception, not only a JSON error, so a failure partway
                // through the array, such as an unparsable sample, also leads to this
                // object-shaped retry.
                try {
                    JSONObject object = new JSONObject(data);
                    int len = object.length();
                    JSONArray array;
                    for (int index = 0; index < len; index++) {
                        array = JsonHelper.getJsonArrayField(object, JsonHelper.getKeyAt(object, index));
                        for (int j = 0; j < array.length(); j++) {
                            boolean available = hasUsageData(JsonHelper.getJsonObjectAt(array, j), resourceId);
                            if (available) {
                                dataAvailable = true;
                            }
                        }
                    }
                } catch (Exception jsonException1) {
                    jsonException1.printStackTrace();
                }
            }

        } else {
            dataAvailable = false;
        }
        if (!dataAvailable) {
            setLoaded(false);
        }
        view.onFinished();
    }

    void sendData(JSONObject response, JSONObject stepResult) {
        ScriptEngine.getInstance().convertToLineData(response.toString(), stepResult.toString(),
                new UsageResourceCallback(this, response));
    }

    /**
     * Reports one value per dataset that has samples, taken from the last sample: a JSONObject
     * sample gives its usage field, and any other sample gives its string form. A dataset labelled
     * "/" is reported under the meter_type instead. Example: samples [2, 4, 7.5] report 7.5.
     * Returns true if any value was reported.
     */
    private boolean hasUsageData(JSONObject data, String resourceId) {
        boolean result = false;
        String unit = JsonHelper.getStringOrEmpty(data, "unit");

        // The unit is worked out once for all datasets of this meter, and an empty one becomes
        // "/".
        if (TextFormatUtil.isEmpty(unit)) {
            unit = "/";
        } else {
            unit = ResourceUtils.translate(unit);
        }

        JSONObject monitorData = JsonHelper.getJsonObjectField(data, "data");
        String meter = JsonHelper.getStringOrEmpty(data, "meter_type");
        if (monitorData != null) {
            JSONArray datasets = JsonHelper.getJsonArrayField(monitorData, "datasets");
            if (datasets != null && datasets.length() > 0) {
                JSONObject dataset;
                String label;
                Object obj = null;
                for (int index = 0; index < datasets.length(); index++) {
                    dataset = JsonHelper.getJsonObjectAt(datasets, index);
                    label = JsonHelper.getStringOrEmpty(dataset, "label");
                    JSONArray samples = JsonHelper.getJsonArrayField(dataset, "data");
                    if ("/".equals(label)) {
                        label = meter;
                    }
                    if (samples != null && samples.length() > 0) {
                        // the latest sample is the last element
                        obj = JsonHelper.getElement(samples, samples.length() - 1);
                        String loss = "";
                        if (obj instanceof JSONObject) {
                            loss = JsonHelper.getStringOrEmpty((JSONObject) obj, "usage");
                        } else {
                            loss = obj + "";
                        }
                        if (obj != null && loss != null) {
                            // Double.parseDouble throws on text that is not a number; the
                            // exception leaves this method and is caught in handleResponse.
                            view.onUsage(resourceId, label, Double.parseDouble(loss), unit);
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    public void queryUsage(String resourceId, String resourceType, List<String> meters) {
        CommonUtils.requestMonitorData(resourceId, resourceType, meters, new UsageCallback(this));
    }

    /**
     * The String parameter named view hides the view field inside this method. Unlike queryUsage,
     * the request window and step come from Constants.DEFAULT_PERIOD through formatPastByMinutes,
     * and the subtype is read back for UsageSubtypeCallback.
     */
    public void queryUsageDetail(String type, String view, JSONObject data) {
        Map<String, Object> params = BuzConfigHelper.buildMonitorParams(type, view, data);
        if (params.containsKey(Constants.ACTION)) {
            String endTime = CommonUtils.formatDate(new Date());
            String startTime = TimeFormatUtil.formatPastByMinutes(null, Constants.DEFAULT_PERIOD);
            params.put("end_time", endTime);
            params.put("start_time", startTime);
            params.put("step", Constants.DEFAULT_PERIOD);
            params.put("30", 1);
            String subtype = (String) params.get("subtype");
            if (!TextFormatUtil.isEmpty(ApiClient.getInstance().getCooperationItem())) {
                params.put("sub_channel", "resource_sharing");
            }
            ApiClient.getInstance().callApi(params, new UsageSubtypeCallback(this, subtype));
        }
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
