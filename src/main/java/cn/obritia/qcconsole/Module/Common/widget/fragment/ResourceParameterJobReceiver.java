/*
 * Forwards job broadcasts to the fragment's onJobStatusChanged, passing the method extra and the
 * parsed JSON, but only when the data has rtype job or a non-empty job_id. Every other broadcast
 * is ignored.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import org.json.JSONObject;

class ResourceParameterJobReceiver extends BroadcastReceiver {
    private final ResourceParameterFragment fragment;
    ResourceParameterJobReceiver(ResourceParameterFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String method = intent.getStringExtra("method"),
                data = intent.getStringExtra("data");
        JSONObject jsonData = JsonHelper.parseJsonObject(data);
        String job_id = JsonHelper.getStringOrEmpty(jsonData, "job_id");
        if("job".equals(JsonHelper.getStringOrEmpty(jsonData, "rtype")) || !TextFormatUtil.isEmpty(job_id))
            fragment.onJobStatusChanged(method, jsonData);
    }
}
