/*
 * Parses a user-login response on the main thread; on ret_code SUCCESS it writes the returned
 * credentials into the shared ApiClient before notifying the callback, and for any other code it
 * forwards the parsed object untouched. Parsing or storing errors become INTERNAL_ERROR with a
 * message made of the API URL and the translated api_error text.
 */
package cn.obritia.qcconsole.SDK.QCCoreAPI;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.config2.HostConfig;

import org.json.JSONException;
import org.json.JSONObject;

class UserLoginTask implements Runnable {
    final UserLoginCallback userLoginCallback;
    final String response;

    UserLoginTask(UserLoginCallback userLoginCallback, String response) {
        this.userLoginCallback = userLoginCallback;
        this.response = response;
    }

    public void run() {
        try {
            JSONObject result = JsonHelper.parseJsonObject(this.response);
            int retCode = JsonHelper.getIntOrDefault(result, "ret_code");
            if (retCode == ReturnCodes.SUCCESS) {
                // Fields are assigned untrimmed first, then the setters receive trimmed copies; a
                // null from any lookup makes trim throw and ends in the catch below.
                this.userLoginCallback.apiClient.accessKey = JsonHelper.getStringOrEmpty(result, "console_key_id");
                this.userLoginCallback.apiClient.sessionKey = JsonHelper.getStringOrEmpty(result, "sk");
                this.userLoginCallback.apiClient.accessSecret = JsonHelper.getStringOrEmpty(result, "console_secret_key");
                this.userLoginCallback.apiClient.userId = JsonHelper.getStringOrEmpty(JsonHelper.getJsonObjectField(result, "user"), "user_id");
                this.userLoginCallback.apiClient.setUserId(this.userLoginCallback.apiClient.userId.trim());
                this.userLoginCallback.apiClient.setSessionKey(this.userLoginCallback.apiClient.sessionKey.trim());
                this.userLoginCallback.apiClient.setAccessKey(this.userLoginCallback.apiClient.accessKey.trim());
                this.userLoginCallback.apiClient.setAccessSecret(this.userLoginCallback.apiClient.accessSecret.trim());
            }
            // Runs for every ret_code; an exception it throws is caught below and the callback is
            // called again with INTERNAL_ERROR.
            this.userLoginCallback.callback.onResult(retCode, result);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                this.userLoginCallback.callback.onResult(ReturnCodes.INTERNAL_ERROR, JsonHelper.parseJsonSafe("{message:'" + HostConfig.getApiUrl() + ResourceUtils.translate("api_error") + "'}"));
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }
}
