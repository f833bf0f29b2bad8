/*
 * Receives monitor results: one onMeterData per meter, a chance to edit request parameters, then
 * onFinished.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import java.util.Map;

import org.json.JSONObject;

public interface MonitorView {
    public void onMeterData(String resourceId, String meterType, String unit, JSONObject datas, String resourceName);

    public void prepareParams(Map<String, Object> params);

    public void onFinished();
}
