/*
 * Contract for list selection handlers: reacting to a chosen position with or without its JSON
 * item, refreshing items from JSON, supplying request parameters per key, and building a
 * BuzTypeAdapter from selections.
 */
package cn.obritia.qcconsole.Module.Common.iservice.operator;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;

public interface ItemSelectListener {

    void onItemSelected(AdapterView<?> parent, View view, int position, long id);

    void onItemSelectedWithData(AdapterView<?> parent, View view, int position, JSONObject item);

    void refresh(JSONObject itemInfo, List items);

    Map<String, Object> getParamsFor(String key);

    BuzTypeAdapter buildResult(List<Object> selectItems);

    String getLabel();

    String getKey();
}
