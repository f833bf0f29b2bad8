/*
 * Handles the OkHttp response for an image request. It decodes the body into a bitmap inside the
 * callback and closes the body. It then posts a BitmapCacheRunnable to the main looper, which
 * reads this object's context, imageView and url fields to cache the result.
 */
package cn.obritia.qcconsole.SDK.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 图像加载回调
 */
final class GravatarCacheCallback implements Callback {
    final Context context;
    final ImageView imageView;
    final String url;

    GravatarCacheCallback(Context context, ImageView imageView, String url) {
        this.context = context;
        this.imageView = imageView;
        this.url = url;

    }

    /**
     * Network failures are ignored, so nothing is cached.
     */
    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // decodeStream returns null for bytes it cannot decode. Any exception here, including
            // a missing body, is only printed.
            Bitmap cachedBitmap = BitmapFactory.decodeStream(response.body().byteStream());
            response.body().close();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new BitmapCacheRunnable(this, cachedBitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
