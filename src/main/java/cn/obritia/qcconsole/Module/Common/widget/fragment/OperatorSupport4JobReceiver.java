/*
 * Handles a broadcast that carries a method name and a JSON data string for an
 * OperatorSupport4ListFragment. Job responses go to onJobCompleted and synchronous ones go to
 * notifyItemChanged.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import org.json.JSONObject;

class OperatorSupport4JobReceiver extends BroadcastReceiver {
    final OperatorSupport4ListFragment fragment;

    OperatorSupport4JobReceiver(OperatorSupport4ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String method = intent.getStringExtra("method");
        String data = intent.getStringExtra("data");
        JSONObject res = JsonHelper.parseJsonObject(data);
        String rtype = JsonHelper.getStringOrEmpty(res, "rtype");
        String jobId = JsonHelper.getStringOrEmpty(res, "job_id");
        // A response is a job when rtype equals "job" or job_id is non-empty. For example,
        // {"rtype":"job"} without a job_id still counts as a job, and data with neither goes to
        // notifyItemChanged.
        if ("job".equals(rtype) || !TextFormatUtil.isEmpty(jobId)) {
            this.fragment.onJobCompleted(method, res);
        } else { // sync ok
            this.fragment.notifyItemChanged(method, res);
        }
    }
}
