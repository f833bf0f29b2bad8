/*
 * Handles a broadcast that carries a method name and a JSON data string for an
 * OperatorListFragment, and chooses between job handling and opening the item detail.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import org.json.JSONObject;

class OperatorJobReceiver extends BroadcastReceiver {
    final OperatorListFragment fragment;

    OperatorJobReceiver(OperatorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String method = intent.getStringExtra("method");
        String data = intent.getStringExtra("data");
        JSONObject res = JsonHelper.parseJsonObject(data);
        String rtype = JsonHelper.getStringOrEmpty(res, "rtype");
        String jobId = JsonHelper.getStringOrEmpty(res, "job_id");
        // A response counts as a job when rtype is "job" or a job_id is present. For example,
        // {"job_id":"j-1"} with no rtype still goes to onJobSuccess, while a response with neither
        // goes to openItemDetail.
        if ("job".equals(rtype) || !TextFormatUtil.isEmpty(jobId)) {
            this.fragment.onJobSuccess(method, res);
        } else { // sync ok
            this.fragment.openItemDetail(method, res);
        }
    }
}
