/*
 * Bridges an OkHttp call to a StringCallback that receives the raw response text. Both outcomes
 * are handed to the main thread: a failure is posted as an inline Runnable with INTERNAL_ERROR,
 * and a response body is read on the calling thread, then delivered as SUCCESS by
 * ApiCallbackPostTask.
 */
package cn.obritia.qcconsole.SDK.QCCoreAPI;

import android.os.Handler;
import android.os.Looper;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

class ApiCallback implements Callback {
    final ApiClient apiClient;
    final StringCallback callback;

    ApiCallback(ApiClient apiClient, StringCallback callback) {
        this.apiClient = apiClient;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Posted to the main thread, as a response is. The callback gets INTERNAL_ERROR and the
        // literal text "error".
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (callback != null) {
                        callback.onStringResult(ReturnCodes.INTERNAL_ERROR, "error");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        // body() returns the same object as body, so string() reads it fully before the close
        // below; an IOException while reading is not caught here and leaves the method with
        // nothing posted.
        String content = response.body().string();
        body.close();
        new Handler(Looper.getMainLooper()).post(new ApiCallbackPostTask(this, content));
    }
}
