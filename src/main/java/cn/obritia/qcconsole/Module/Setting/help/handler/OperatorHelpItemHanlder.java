/*
 * Provides a list operator for help items whose only working parts are the adapter it builds and
 * the item key it names; the other ListOperator methods have empty bodies, so binding, refreshing,
 * selection and dialogs do nothing here.
 */
package cn.obritia.qcconsole.Module.Setting.help.handler;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.iservice.operator.ListOperator;
import cn.obritia.qcconsole.Module.Common.iservice.operator.impl.AbstractDataHanlder;
import cn.obritia.qcconsole.Module.Setting.help.HelpListitemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OperatorHelpItemHanlder extends AbstractDataHanlder implements ListOperator {

    @Override
    public List<String> getItems() {
        // No operation buttons are offered for help items; each call returns a new empty list.
        return new ArrayList<String>() {
            {}
        };
    }

    @Override
    public void bindList(Context context, ListView listView, String cmd, List<String> params) {
    }

    @Override
    public String getKey() {
        // Items are identified by their instance_id field.
        return "instance_id";
    }

    @Override
    public Map<String, Object> getParamsFor(String cmd, List<String> params) {
        // A fresh empty map for every command, so no request parameters are added.
        Map<String, Object> map = new HashMap<String, Object>();

        return map;
    }

    @Override
    public void refresh(JSONObject rst, List res) {
    }

    @Override
    public BuzTypeAdapter buildResult(Context context, List<Object> listData) {
        return new HelpListitemAdapter(context, listData, false);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void showInfo(Context context, JSONObject obj) {
    }

    @Override
    public void showDialog(Context context, String title, String msg, String ok, String no) {

    }

}
