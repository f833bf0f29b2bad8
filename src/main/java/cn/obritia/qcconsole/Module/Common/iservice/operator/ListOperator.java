/*
 * Contract for a screen that manages a list. It shows messages, dialogs and result info, and binds
 * status strings to a ListView with a default status. It also handles item selection, supplies
 * request parameters for a key and chosen items, and builds a BuzTypeAdapter from selections.
 */
package cn.obritia.qcconsole.Module.Common.iservice.operator;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;

public interface ListOperator {
    void showMessage(String msg);
    void showDialog(Context parent, String title, String message, String cancelText,
                    String confirmText);
    void showInfo(Context parent, JSONObject result);
    List<String> getItems();
    void onItemSelected(AdapterView<?> parent, View view, int position, long id);
    Map<String, Object> getParamsFor(String key, List<String> items);
    void refresh(JSONObject itemInfo, List items);
    void bindList(Context ctx, ListView lv, String defaultStatus, List<String> statusList);
    BuzTypeAdapter buildResult(Context ctx, List<Object> selectItems);
    String getKey();
}
