/*
 * Receives the outcomes of an operation: messages, toggle and multi-select changes, loaded JSON
 * data or lists, tagged responses with a code, and errors.
 */
package cn.obritia.qcconsole.Module.Common.iservice.operator;

import java.util.List;

import org.json.JSONObject;

public interface OperatorCallback {

    void onMessage(String msg);

    void onItemToggled(String msg, String action, boolean checked);

    void onMultiSelect(String msg, List<String> is, String action, boolean checked);

    void onDataLoaded(JSONObject result);

    void onListLoaded(List<JSONObject> result);

    void onResponse(int code, JSONObject ret, String tag);

    void onError(String error);
}
