package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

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
        JSONObject jsonObject = JsonHelper.parseJsonObject(data);
        // Routing checks only that a job_id key exists, even if its value is empty; a null parse
        // result reaches onJobEvent as null.
        if(jsonObject != null&&jsonObject.has("job_id"))
            fragment.onJobFinished(method, jsonObject);
        else
            fragment.onJobEvent(method, jsonObject);
    }
}
