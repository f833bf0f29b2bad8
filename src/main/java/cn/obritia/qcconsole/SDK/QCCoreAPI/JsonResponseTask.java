package cn.obritia.qcconsole.SDK.QCCoreAPI;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import org.json.JSONObject;

class JsonResponseTask implements Runnable {
    final JsonApiCallback jsonApiCallback;
    final String response;

    JsonResponseTask(JsonApiCallback jsonApiCallback, String response) {
        this.jsonApiCallback = jsonApiCallback;
        this.response = response;
    }

    public void run() {
        try {
            JSONObject result = JsonHelper.parseJsonObject(this.response);
            // getInt is strict, so a missing or non-numeric ret_code throws. In that case the
            // callback gets the error through notifyError, as for a failed request.
            int retCode = result.getInt("ret_code");
            if (this.jsonApiCallback.callback != null) {
                this.jsonApiCallback.callback.onResult(retCode, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.jsonApiCallback.apiClient.notifyError(this.jsonApiCallback.callback);
        }
    }
}
