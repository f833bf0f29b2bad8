/*
 * Passes a tapped shared-resource row to ItemListController.performOperation, with the row's
 * resource_id and the current zone from ApiClient.
 */
package cn.obritia.qcconsole.Module.Home;

import android.view.View;
import android.widget.AdapterView;

import cn.obritia.qcconsole.Module.Common.controller.ItemListController;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import org.json.JSONObject;

class SharedResourceItemClickListener implements
        AdapterView.OnItemClickListener {
	private final SharedResourceAllOverviewFragment fragment;

    SharedResourceItemClickListener(SharedResourceAllOverviewFragment sharedResourceAllOverviewFragment) {
        this.fragment = sharedResourceAllOverviewFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // The first two list positions have no item behind them, so position i reads items[i - 2];
        // position 2 reads item 0. Rows with an empty resource_id, such as the no-data
        // placeholder, are ignored.
        if (i > 1) {
            String s = JsonHelper.getStringOrEmpty((JSONObject) fragment.items.get(i - 2), "resource_id");
            if (!TextFormatUtil.isEmpty(s)) {
                ItemListController.getInstance().performOperation(fragment.getContext(), s, ApiClient.getInstance().getCurrentZone(), "", "");
            }
        }
    }
}
