/*
 * Handles remote-notification broadcasts for BaseCompatActivity. A paused activity ignores them; a
 * visible one may switch the API client to the notified zone and then shows an undo toast.
 */
package cn.obritia.qcconsole.Module.Common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.obritia.qcconsole.InitApplication;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

class ResourceEventReceiver extends BroadcastReceiver {
    final BaseCompatActivity activity;

    ResourceEventReceiver(BaseCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 当前有被监听的视图才进行文字提示
        if (activity.isCurrentlyVisible()) {
            intent.getStringExtra("type");
            String resourceName = intent.getStringExtra("resource");
            String zoneId = intent.getStringExtra("zid");
            String content = intent.getStringExtra("content");

            // An empty or absent zone, or the zone already in use, leaves the client unchanged.
            // The toast is shown either way.
            if (!TextFormatUtil.isEmpty(zoneId)
                    && !ApiClient.getInstance().getCurrentZone().equals(zoneId)) {

                // Only the first zone switched away from is kept in InitApplication.currentZone;
                // later switches do not overwrite it.
                if (TextFormatUtil.isEmpty(InitApplication.currentZone)) {
                    InitApplication.currentZone = ApiClient.getInstance().getCurrentZone();
                }
                ApiClient.getInstance().setCurrentZone(zoneId);
            }
            QcViewUtil.showUndoToast(activity.getActivity(), content, zoneId, resourceName);
        }
    }
}
