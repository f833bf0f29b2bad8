/*
 * Opens a detail screen for a tapped chart row. The row's RESOURCE_ID is compared with the field
 * named by the data source's getSource in each entry of allItems, and
 * BuzDefaultDataHanlder.startDetailActivity runs with the matching full entry.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import android.view.View;
import android.widget.AdapterView;

import cn.obritia.qcconsole.Module.Common.iservice.operator.impl.BuzDefaultDataHanlder;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.cache.Constants;

import org.json.JSONObject;

class OperatorItemClickListener implements AdapterView.OnItemClickListener {
    OperatorItemClickListener(ChartListPresenter chartListPresenter) {
        outer = chartListPresenter;
    }

    final ChartListPresenter outer;

    @Override
    public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
        JSONObject delegate = (JSONObject) outer.chartItems.get(i);
        String id = outer.dataSource.getSource();
        String value = JsonHelper.getStringOrEmpty((JSONObject) delegate, Constants.RESOURCE_ID);
        for (int j = 0; j < outer.allItems.size(); j++) {
            JSONObject cache = (JSONObject) outer.allItems.get(j);
            String valueAll = JsonHelper.getStringOrEmpty((JSONObject) cache, id);
            // Every match starts a screen because the loop does not stop at the first one; no
            // match does nothing.
            if (value.equals(valueAll)) {
                BuzDefaultDataHanlder.startDetailActivity(outer.context, cache, null);
            }
        }
    }
}
