/*
 * Ignores the reply's status and body: whatever the outcome, it clears the API client's ownerId
 * and closes the ticket detail screen.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;

import org.json.JSONObject;

class ClearAndFinishCallback implements JsonCallback {
    final TicketDetailActivity activity;
    ClearAndFinishCallback(final TicketDetailActivity a) {
        activity = a;
    }

    @Override
    public void onResult(int status, JSONObject result) {
        // clear status
        ApiClient.getInstance().ownerId = null;

        // finish activity
        activity.finish();
    }
}
