package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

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
        JSONObject jsonData = JsonHelper.parseJsonObject(data);
        // A message counts as job related if rtype is "job" or it carries a non-empty job_id; only
        // when neither holds does it go to dispatchItemAction.
        String job_id = JsonHelper.getStringOrEmpty(jsonData, "job_id");
        // Plain results without a job go one way, job related ones the other
        if(!"job".equals(JsonHelper.getStringOrEmpty(jsonData, "rtype")) && TextFormatUtil.isEmpty(job_id))
            fragment.dispatchItemAction(method, jsonData);
        else
            fragment.onJobSuccess(method, jsonData);
    }
}
