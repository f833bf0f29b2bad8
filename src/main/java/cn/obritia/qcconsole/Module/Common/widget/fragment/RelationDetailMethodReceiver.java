package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.obritia.qcconsole.SDK.Utils.JsonUtils;

import org.json.JSONObject;

class RelationDetailMethodReceiver extends BroadcastReceiver {
    private final RelationDetailInfoFragment fragment;
    RelationDetailMethodReceiver(RelationDetailInfoFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String method = intent.getStringExtra("method"),
                data = intent.getStringExtra("data");
        JSONObject jsonObject = JsonUtils.parseObject(data);
        // Routing checks only that a job_id key exists, even if its value is empty; a null parse
        // result reaches onMethodResponse as null.
        if(jsonObject != null&&jsonObject.has("job_id"))
            fragment.onJobResponse(method, jsonObject);
        else
            fragment.onMethodResponse(method, jsonObject);
    }
}
