/*
 * Turns a response string into a JSONObject, optionally caches it through ApiClient, then passes
 * ret_code and the object to a JsonCallback. Any exception on that path replaces the result with a
 * built error object carrying INTERNAL_ERROR.
 */
package cn.obritia.qcconsole.SDK.QCCoreAPI;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import java.util.Map;

import org.json.JSONObject;

class ApiRequestTask implements Runnable {
    final ApiClient apiClient;
    final String responseBody;
    final Map params;
    final JsonCallback callback;

    ApiRequestTask(ApiClient apiClient, String responseBody, Map params, JsonCallback callback) {
        this.apiClient = apiClient;
        this.responseBody = responseBody;
        this.params = params;
        this.callback = callback;
    }

    public void run() {
        try {
            // An empty body is treated as a successful response without a message
            JSONObject result = JsonHelper.parseJsonObject(TextFormatUtil.isEmpty(this.responseBody) ? "{message:'',ret_code:" + ReturnCodes.SUCCESS + "}" : this.responseBody);
            // For an empty body the substituted text yields retCode 0 here.
            int retCode = JsonHelper.getIntOrDefault(result, "ret_code");
            // Caching runs only when request params were given and comes before the callback, so a
            // failure in cacheResponse sends INTERNAL_ERROR instead of the real result.
            if (this.params != null) {
                this.apiClient.cacheResponse(new RequestParamsCopy(this), result, retCode);
            }
            if (this.callback != null) {
                this.callback.onResult(retCode, result);
            }
        } catch (Exception e) {
            // This catch also covers exceptions thrown by the callback itself, so the callback can
            // be called a second time, now with INTERNAL_ERROR 5000; a failure while doing so is
            // dropped silently.
            e.printStackTrace();
            try {
                String errorJson = "{message:'INTERNAL_ERROR',ret_code:" + ReturnCodes.INTERNAL_ERROR + "}";
                if (this.callback != null) {
                    this.callback.onResult(ReturnCodes.INTERNAL_ERROR, JsonHelper.parseJsonObject(errorJson));
                }
            } catch (Exception e2) {
            }
        }
    }
}
