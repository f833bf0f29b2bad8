/*
 * Handles the OkHttp reply to requestSessionInfo the way MapCallback does, except that no params
 * travel with it: failures go to notifyError and every response to dispatchResponse with null
 * params.
 */
package cn.obritia.qcconsole.SDK.QCCoreAPI;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class SessionCallback implements Callback {
    final ApiClient client;
    final JsonCallback callback;

    SessionCallback(final ApiClient client, final JsonCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(final Call call, final IOException e) {
        this.client.notifyError(this.callback);
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        this.client.dispatchResponse(response, null, this.callback);
    }
}
