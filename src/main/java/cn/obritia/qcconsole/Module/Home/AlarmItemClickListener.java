/*
 * Handles a tap on an alarm record row by reading the row's zone key and resource id from the
 * fragment's item map, pointing the API client at that zone, and passing the row to the shared
 * item-list controller with the ALARM type. Before switching zones it saves the client's zone in
 * InitApplication.currentZone, but only when nothing is saved there yet.
 */
package cn.obritia.qcconsole.Module.Home;

import android.view.View;
import android.widget.AdapterView;

import cn.obritia.qcconsole.InitApplication;
import cn.obritia.qcconsole.Module.Common.controller.ItemListController;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.HashMap;

/**
 * 报警记录item的点击事件处理类
 */
class AlarmItemClickListener implements AdapterView.OnItemClickListener {
    final AlarmFragment fragment;

    AlarmItemClickListener(AlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes straight into the fragment's items, and each item must be a HashMap
        // holding the zoneKey and RESOURCE_ID entries.
        HashMap data=(HashMap)fragment.items.get(position);
        String zoneKey = (String) data.get("zoneKey");
        String resourceId = (String) data.get(Constants.RESOURCE_ID);

        if (!ApiClient.getInstance().getCurrentZone().equals(zoneKey)) {
            // Once a zone is saved, later switches keep that first value, so the zone in use
            // before any alarm tap stays recorded.
            if (TextFormatUtil.isEmpty(InitApplication.currentZone)) {
                InitApplication.currentZone = ApiClient.getInstance().getCurrentZone();
            }
            ApiClient.getInstance().setCurrentZone(zoneKey);
        }
        ItemListController.getInstance().performOperation(fragment.getContext(), resourceId,
                zoneKey, Constants.ALARM,"");
    }
}
