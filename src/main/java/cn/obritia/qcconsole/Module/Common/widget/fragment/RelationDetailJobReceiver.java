package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.obritia.qcconsole.SDK.Utils.JsonUtils;
import cn.obritia.qcconsole.SDK.Utils.StringUtils;

import org.json.JSONObject;

class RelationDetailJobReceiver extends BroadcastReceiver {
    private final RelationDetailInfoFragment fragment;
    RelationDetailJobReceiver(RelationDetailInfoFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String method = intent.getStringExtra("method"),
                data = intent.getStringExtra("data");
        JSONObject jsonData = JsonUtils.parseObject(data);
        // A message counts as job related if rtype is "job" or it carries a non-empty job_id; only
        // when neither holds does it go to onActionMessage.
        String job_id = JsonUtils.getString(jsonData, "job_id");
        // Plain results without a job go one way, job related ones the other
        if(!"job".equals(JsonUtils.getString(jsonData, "rtype")) && StringUtils.isEmpty(job_id))
            fragment.onActionMessage(method, jsonData);
        else
            fragment.onJobMessage(method, jsonData);
    }
}
