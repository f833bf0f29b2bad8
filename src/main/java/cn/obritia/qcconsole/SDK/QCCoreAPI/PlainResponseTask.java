/*
 * Parses a response on the main thread and forwards ret_code and the object to the callback
 * without touching ApiClient state; any failure becomes INTERNAL_ERROR with a message from the API
 * URL and the translated api_error text.
 */
package cn.obritia.qcconsole.SDK.QCCoreAPI;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.config2.HostConfig;

import org.json.JSONException;
import org.json.JSONObject;

class PlainResponseTask implements Runnable {
    final PlainApiCallback plainApiCallback;
    final String response;

    PlainResponseTask(PlainApiCallback plainApiCallback, String response) {
        this.plainApiCallback = plainApiCallback;
        this.response = response;
    }

    public void run() {
        try {
            JSONObject result = JsonHelper.parseJsonObject(this.response);
            this.plainApiCallback.callback.onResult(JsonHelper.getIntOrDefault(result, "ret_code"), result);
        } catch (Exception e) {
            // The fallback callback runs before the original stack trace is printed, and an
            // exception thrown by the first callback also leads here.
            try {
                this.plainApiCallback.callback.onResult(ReturnCodes.INTERNAL_ERROR, JsonHelper.parseJsonSafe("{message:'" + HostConfig.getApiUrl() + ResourceUtils.translate("api_error") + "'}"));
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
        }
    }
}
