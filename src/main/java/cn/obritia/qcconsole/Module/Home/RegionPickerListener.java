/*
 * Applies a zone picked in the region dialog. It stores the zone in InitApplication and ApiClient,
 * refreshes the side panel's adapter, reloads the app list, relabels the zone button, clears the
 * cooperation item and reloads shared groups.
 */
package cn.obritia.qcconsole.Module.Home;

import android.content.DialogInterface;

import cn.obritia.qcconsole.InitApplication;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;

class RegionPickerListener implements DialogInterface.OnClickListener {
    final HomeLeftFragment fragment;
    RegionPickerListener(HomeLeftFragment frag){fragment=frag;}

    @Override
    public void onClick(DialogInterface dialog, int position) {
        // The zone list is rebuilt from ApiClient on each click, so position must index it in the
        // same order the dialog showed.
        CharSequence[] items = CommonUtils.toCharSequenceArray(ApiClient
                .getInstance().getUserZones(), false);
        InitApplication.currentZone = items[position].toString();
        ApiClient.getInstance().setCurrentZone(items[position].toString());
        fragment.adapter.refresh();

        fragment.loadAppList();
        fragment.zoneButton.setText(CommonUtils.translate(items[position].toString()));
        // The cooperation item is emptied before loadSharedGroups, so the reload starts with no
        // share group selected.
        ApiClient.getInstance().setCooperationItem("");
        fragment.loadSharedGroups();

        dialog.dismiss();
    }
}
