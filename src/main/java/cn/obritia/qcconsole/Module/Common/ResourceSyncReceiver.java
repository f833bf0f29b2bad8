/*
 * Shows an undo toast for a resource sync broadcast, but only while the activity is visible.
 * Before that, when the "zid" extra names a zone other than the current one, the API client is
 * switched to that zone.
 */
package cn.obritia.qcconsole.Module.Common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.obritia.qcconsole.InitApplication;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

class ResourceSyncReceiver extends BroadcastReceiver {
    final BaseReactNativeCompatActivity class_name;

    ResourceSyncReceiver(BaseReactNativeCompatActivity resourcesyncreceiver) {
        this.class_name = resourcesyncreceiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.class_name.isCurrentlyVisible()) {
            intent.getStringExtra("type");
            String action = intent.getStringExtra("resource");
            String zone = intent.getStringExtra("zid");
            String content = intent.getStringExtra("content");
            if (!TextFormatUtil.isEmpty(zone)) {
                if (!ApiClient.getInstance().getCurrentZone().equals(zone)) {
                    // Only the first switch records the zone in use before it, so after several
                    // switches InitApplication.currentZone still holds the zone from before the
                    // first one; for example, A to B to C leaves it at A.
                    if (TextFormatUtil.isEmpty(InitApplication.currentZone)) {
                        InitApplication.currentZone = ApiClient.getInstance().getCurrentZone();
                    }
                    ApiClient.getInstance().setCurrentZone(zone);
                }
            }
            // The toast is also shown when "zid" is empty, and the zone is passed to it as
            // received.
            QcViewUtil.showUndoToast(this.class_name.getActivity(), content, zone, action);
        }
    }
}
