/*
 * OkHttp callback that decodes an avatar response body into a bitmap and passes it to a
 * BitmapBackgroundTask posted on the main looper. OkHttp runs this callback off the UI thread, so
 * the view is not touched here.
 */
package cn.obritia.qcconsole.SDK.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class GravatarCallback implements Callback {
    final Context context;
    final ImageView imageView;

    GravatarCallback(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            InputStream is = response.body().byteStream();
            Bitmap roundedBitmap = BitmapFactory.decodeStream(is);

            // decodeStream returns null when the bytes are not a decodable image; the view then
            // keeps the background it already had.
            if (roundedBitmap != null) {

                new Handler(Looper.getMainLooper())
                        .post(new BitmapBackgroundTask(this, roundedBitmap));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closing in finally releases the response body even when decoding throws.
            response.body().close();
        }

    }
}
