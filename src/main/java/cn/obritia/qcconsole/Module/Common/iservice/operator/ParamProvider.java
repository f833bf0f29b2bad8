package cn.obritia.qcconsole.Module.Common.iservice.operator;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;

public interface ParamProvider {

    Map<String, Object> getParams();
    /**
     * Parameters for one selected item, alongside the general set from getParams.
     */
    Map<String, Object> getParamsFor(String strSelectedItem);

    String getTitle();

    String getSource();

    BuzTypeAdapter buildResult(List<Object> params);

    void populate(JSONObject result, List items);
}
