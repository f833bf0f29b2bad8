/*
 * Runs on the main looper after GravatarCacheCallback posts it: rounds a downloaded bitmap to the
 * image view's current width, wraps it as a drawable and stores it in QcViewUtil.bitmapCache under
 * the request URL.
 */
package cn.obritia.qcconsole.SDK.Utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class BitmapCacheRunnable implements Runnable {
    final Bitmap bitmap;
    final GravatarCacheCallback loader;

    BitmapCacheRunnable(GravatarCacheCallback loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A null bitmap means decoding failed, so nothing is cached.
        if (null != bitmap) {
            BitmapDrawable background = new BitmapDrawable(this.loader.context.getResources(),
                QcViewUtil.toRoundedBitmap(bitmap, this.loader.imageView.getWidth()));
            QcViewUtil.bitmapCache.put(this.loader.url, background);
        }
    }
}
