package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.obritia.qcconsole.SDK.Utils.JsonUtils;
import cn.obritia.qcconsole.SDK.Utils.StringUtils;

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
        JSONObject jsonData = JsonUtils.parseObject(data);
        String job_id = JsonUtils.getString(jsonData, "job_id");
        // A message is handled only if rtype is "job" or job_id is non-empty; all other messages
        // are ignored here.
        if("job".equals(JsonUtils.getString(jsonData, "rtype")) || !StringUtils.isEmpty(job_id))
            fragment.onJobMessage(method, jsonData);
    }
}
