/*
 * Delivers SUCCESS with a JSON object supplied at construction to a JsonCallback when run.
 */
package cn.obritia.qcconsole.SDK.QCCoreAPI;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SuccessCallbackTask implements Runnable {
    final ApiClient apiClient;
    final JsonCallback callback;
    final JSONObject data;

    SuccessCallbackTask(ApiClient apiClient, JsonCallback callback, JSONObject data) {
        this.apiClient = apiClient;
        this.callback = callback;
        this.data = data;
    }

    public void run() {
        try {
            // No null check on callback, and only JSONException is caught, so other exceptions
            // escape run.
            this.callback.onResult(ReturnCodes.SUCCESS, this.data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
