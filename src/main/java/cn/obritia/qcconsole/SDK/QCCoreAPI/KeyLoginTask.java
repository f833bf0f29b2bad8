/*
 * Parses a key-login response on the main thread and, when ret_code is SUCCESS, copies the
 * returned credentials into the shared ApiClient before the callback runs, so code reacting to the
 * result sees the new session. Any other ret_code leaves ApiClient unchanged and still passes the
 * parsed object on. A parse or store failure produces INTERNAL_ERROR with a message built from the
 * API URL.
 */
package cn.obritia.qcconsole.SDK.QCCoreAPI;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.config2.HostConfig;

import org.json.JSONException;
import org.json.JSONObject;

class KeyLoginTask implements Runnable {
    final KeyLoginCallback keyLoginCallback;
    final String response;

    KeyLoginTask(KeyLoginCallback keyLoginCallback, String response) {
        this.keyLoginCallback = keyLoginCallback;
        this.response = response;
    }

    public void run() {
        try {
            JSONObject result = JsonHelper.parseJsonObject(this.response);
            int retCode = JsonHelper.getIntOrDefault(result, "ret_code");
            if (retCode == ReturnCodes.SUCCESS) {
                // Response fields map to ApiClient as console_key_id to accessKey, sk to
                // sessionKey, console_secret_key to accessSecret and user.user_id to userId; raw
                // values are stored first, then each setter gets the trimmed value.
                this.keyLoginCallback.apiClient.accessKey = JsonHelper.getStringOrEmpty(result, "console_key_id");
                this.keyLoginCallback.apiClient.sessionKey = JsonHelper.getStringOrEmpty(result, "sk");
                this.keyLoginCallback.apiClient.accessSecret = JsonHelper.getStringOrEmpty(result, "console_secret_key");
                this.keyLoginCallback.apiClient.userId = JsonHelper.getStringOrEmpty(JsonHelper.getJsonObjectField(result, "user"), "user_id");
                this.keyLoginCallback.apiClient.setUserId(this.keyLoginCallback.apiClient.userId.trim());
                this.keyLoginCallback.apiClient.setSessionKey(this.keyLoginCallback.apiClient.sessionKey.trim());
                this.keyLoginCallback.apiClient.setAccessKey(this.keyLoginCallback.apiClient.accessKey.trim());
                this.keyLoginCallback.apiClient.setAccessSecret(this.keyLoginCallback.apiClient.accessSecret.trim());
            }
            // Called for every ret_code without a null check; an exception from the callback falls
            // into the catch and triggers a second call with INTERNAL_ERROR.
            this.keyLoginCallback.callback.onResult(retCode, result);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // The error object has only a message field and no ret_code; the code reaches the
                // caller as the first argument.
                this.keyLoginCallback.callback.onResult(ReturnCodes.INTERNAL_ERROR, JsonHelper.parseJsonSafe("{message:'" + HostConfig.getApiUrl() + ResourceUtils.translate("api_error") + "'}"));
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }
}
