/*
 * Passes finished-job notices to the activity. The "data" extra is parsed as JSON, and the
 * broadcast goes to onJobFinished with its "method" extra only when "rtype" is "job" or a
 * non-empty "job_id" is present; other broadcasts are dropped.
 */
package cn.obritia.qcconsole.Module.Common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import org.json.JSONObject;

class ResourceMethodReceiver extends BroadcastReceiver {
    final BindingResourceActivity class_name;

    ResourceMethodReceiver(BindingResourceActivity bindingresourceactivity) {
        this.class_name = bindingresourceactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String method = intent.getStringExtra("method");
        JSONObject data = JsonHelper.parseJsonObject(intent.getStringExtra("data"));
        String rtype = JsonHelper.getStringOrEmpty(data, "rtype");
        String jobId = JsonHelper.getStringOrEmpty(data, "job_id");
        if ("job".equals(rtype) || !TextFormatUtil.isEmpty(jobId)) {
            this.class_name.onJobFinished(method, data);
        }
    }
}
