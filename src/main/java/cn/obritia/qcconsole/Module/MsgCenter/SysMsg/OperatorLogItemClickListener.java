/*
 * Opens the resource behind a tapped operation-log entry. The entry's space-separated
 * "resource_ids" are split and only the first one is used. Before that, the API client is switched
 * to the zone the log list was loaded for. The client's zone before the first switch is kept in
 * InitApplication.currentZone. ItemListController then performs the operation with the first id
 * and the list's zone.
 */
package cn.obritia.qcconsole.Module.MsgCenter.SysMsg;

import android.view.View;
import android.widget.AdapterView;

import cn.obritia.qcconsole.InitApplication;
import cn.obritia.qcconsole.Module.Common.controller.ItemListController;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import org.json.JSONObject;

class OperatorLogItemClickListener implements AdapterView.OnItemClickListener {

    final OperatorLogListFragment f;


    OperatorLogItemClickListener(OperatorLogListFragment fragment) {
        this.f = fragment;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        OperatorLogAdapter adapter = (OperatorLogAdapter) adapterView.getAdapter();
        JSONObject item = (JSONObject) adapter.list.get(i);

        String resourceIds = JsonHelper.getStringOrEmpty(item, "resource_ids");
        // Example: "i-abc i-def" splits into two ids, and only "i-abc" is passed on below.
        String[] ids = resourceIds.split(" ");

        // The zone is switched only when the client's current zone differs from the zone of this
        // log list.
        if (!ApiClient.getInstance().getCurrentZone().equals(f.zone)) {
            // Saves the client's zone only if none is saved yet, so switching to another zone
            // later keeps the earliest zone.
            if (TextFormatUtil.isEmpty(InitApplication.currentZone)) {
                InitApplication.currentZone = ApiClient.getInstance().getCurrentZone();
            }
            ApiClient.getInstance().setCurrentZone(f.zone);
        }

        // The operation gets the first resource id, the log list's zone and two empty strings.
        if (ids != null && ids.length > 0) {
            ItemListController.getInstance().performOperation(f.getActivity(), ids[0], f.zone, "", "");
        }
    }
}
