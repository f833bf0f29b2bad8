package cn.obritia.qcconsole.Module.Common.iservice.operator;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;

public interface ParamProvider {

    Map<String, Object> getListParams();
    /**
     * Parameters for one selected item, alongside the general set from getListParams.
     */
    Map<String, Object> getParamsFor(String strSelectedItem);

    String getSortKey();

    String getSource();

    BuzTypeAdapter buildResult(List<Object> params);

    void populate(JSONObject result, List items);
}
