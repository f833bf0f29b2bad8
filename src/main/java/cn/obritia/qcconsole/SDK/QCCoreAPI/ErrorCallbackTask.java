/*
 * Delivers ERROR_1100 with a null JSON object to a JsonCallback when run.
 */
package cn.obritia.qcconsole.SDK.QCCoreAPI;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;

import org.json.JSONException;

class ErrorCallbackTask implements Runnable {
    final ApiClient apiClient;
    final JsonCallback callback;

    ErrorCallbackTask(ApiClient apiClient, JsonCallback callback) {
        this.apiClient = apiClient;
        this.callback = callback;
    }

    public void run() {
        try {
            // The callback is not null-checked and only JSONException is caught, so a null
            // callback or any other exception escapes run.
            this.callback.onResult(ReturnCodes.ERROR_1100, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
