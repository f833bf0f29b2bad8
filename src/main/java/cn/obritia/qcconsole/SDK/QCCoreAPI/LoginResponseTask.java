/*
 * Parses a login response and, when ret_code is SUCCESS, copies the returned credentials into the
 * shared ApiClient before notifying the callback, so the session is set by the time the caller
 * reacts. Other codes pass through with the parsed object and leave ApiClient unchanged. Failures
 * are reported as ERROR_1200 rather than INTERNAL_ERROR.
 */
package cn.obritia.qcconsole.SDK.QCCoreAPI;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseTask implements Runnable {
    final LoginCallback loginCallback;
    final String response;

    LoginResponseTask(LoginCallback loginCallback, String response) {
        this.loginCallback = loginCallback;
        this.response = response;
    }

    public void run() {
        try {
            JSONObject result = JsonHelper.parseJsonObject(this.response);
            int retCode = JsonHelper.getIntOrDefault(result, "ret_code");
            if (retCode == ReturnCodes.SUCCESS) {
                // Example: a response with ret_code 0 and sk " abc " sets sessionKey to " abc "
                // here and then passes "abc" to setSessionKey; the other three values follow the
                // same two steps.
                this.loginCallback.apiClient.accessKey = JsonHelper.getStringOrEmpty(result, "console_key_id");
                this.loginCallback.apiClient.sessionKey = JsonHelper.getStringOrEmpty(result, "sk");
                this.loginCallback.apiClient.accessSecret = JsonHelper.getStringOrEmpty(result, "console_secret_key");
                this.loginCallback.apiClient.userId = JsonHelper.getStringOrEmpty(JsonHelper.getJsonObjectField(result, "user"), "user_id");
                this.loginCallback.apiClient.setUserId(this.loginCallback.apiClient.userId.trim());
                this.loginCallback.apiClient.setSessionKey(this.loginCallback.apiClient.sessionKey.trim());
                this.loginCallback.apiClient.setAccessKey(this.loginCallback.apiClient.accessKey.trim());
                this.loginCallback.apiClient.setAccessSecret(this.loginCallback.apiClient.accessSecret.trim());
            }
            this.loginCallback.callback.onResult(retCode, result);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // This object includes ret_code 1200 alongside the translated login_error message;
                // if building it throws JSONException, the error is printed and the callback is
                // not called.
                this.loginCallback.callback.onResult(ReturnCodes.ERROR_1200, JsonHelper.parseJsonObject("{message:'" + ResourceUtils.translate("login_error") + "',ret_code:" + ReturnCodes.ERROR_1200 + "}"));
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }
}
