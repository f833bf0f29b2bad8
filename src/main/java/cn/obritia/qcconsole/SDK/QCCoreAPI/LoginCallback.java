/*
 * Carries the login request's OkHttp outcome to a JsonCallback on the main thread. Unlike the
 * other callbacks, a failure does not go through apiClient.notifyError but posts LoginErrorTask,
 * and a read body is posted as a LoginResponseTask that stores credentials on success.
 */
package cn.obritia.qcconsole.SDK.QCCoreAPI;

import android.os.Handler;
import android.os.Looper;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

class LoginCallback implements Callback {
    final ApiClient apiClient;
    final JsonCallback callback;

    LoginCallback(ApiClient apiClient, JsonCallback callback) {
        this.apiClient = apiClient;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        new Handler(Looper.getMainLooper()).post(new LoginErrorTask(this));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        String content;
        try {
            content = body.string();
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        body.close();
        new Handler(Looper.getMainLooper()).post(new LoginResponseTask(this, content));
    }
}
