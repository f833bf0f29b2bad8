/*
 * Reports a failed API call to a JsonCallback on whichever thread runs it, which notifyError makes
 * the main thread. The message joins the API URL with the translated api_error text and is
 * delivered with ReturnCodes.INTERNAL_ERROR.
 */
package cn.obritia.qcconsole.SDK.QCCoreAPI;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.config2.HostConfig;

class ErrorNotifier implements Runnable {
    final ApiClient client;
    final JsonCallback callback;

    ErrorNotifier(final ApiClient client, final JsonCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Exceptions, including any thrown by the callback itself, are printed and not rethrown.
        try {
            if (this.callback != null) {
                String errorMsg = HostConfig.getApiUrl() + ResourceUtils.translate("api_error");
                errorMsg = "{message:'" + errorMsg + "'}";
                this.callback.onResult(ReturnCodes.INTERNAL_ERROR, JsonHelper.parseJsonSafe(errorMsg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
