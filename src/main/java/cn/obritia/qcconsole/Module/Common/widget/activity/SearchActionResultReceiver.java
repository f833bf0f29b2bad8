/*
 * Receives broadcast results for the search action screen. It reads the method extra, parses the
 * data extra as JSON, and passes both to onJobFinished or notifyJobUpdate on the activity,
 * depending on whether the data describes a job.
 */
package cn.obritia.qcconsole.Module.Common.widget.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

class SearchActionResultReceiver extends BroadcastReceiver {
    final BuzSearchActionActivity activity;

    SearchActionResultReceiver(BuzSearchActionActivity buzSearchActionActivity) {
        this.activity = buzSearchActionActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String method = intent.getStringExtra("method");
        JSONObject data = JsonHelper.parseJsonObject(intent.getStringExtra("data"));
        // Example: data with job_id j-1 and no rtype still goes to onJobFinished.
        String jobId = JsonHelper.getStringOrEmpty(data, "job_id");
        // Job results are those typed "job" or carrying a job id
        if ("job".equals(JsonHelper.getStringOrEmpty(data, "rtype")) || !TextFormatUtil.isEmpty(jobId)) {
            this.activity.onJobFinished(method, data);
        } else {
            this.activity.notifyJobUpdate(method, data);
        }
    }
}
