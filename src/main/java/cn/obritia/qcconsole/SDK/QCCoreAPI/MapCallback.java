/*
 * Connects an OkHttp call started by getRequest to ApiClient: a transport failure goes to
 * notifyError, and every response, whatever its status code, goes to dispatchResponse together
 * with the request's params.
 */
package cn.obritia.qcconsole.SDK.QCCoreAPI;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class MapCallback implements Callback {
    final ApiClient client;
    final JsonCallback callback;
    final Map params;

    MapCallback(final ApiClient client, final JsonCallback callback, final Map params) {
        this.client = client;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onFailure(final Call call, final IOException e) {
        this.client.notifyError(this.callback);
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        this.client.dispatchResponse(response, this.params, this.callback);
    }
}
