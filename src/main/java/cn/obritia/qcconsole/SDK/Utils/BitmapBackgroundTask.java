/*
 * Rounds a decoded avatar bitmap and sets it as the background of the image view held by a
 * GravatarCallback. GravatarCallback posts it to the main looper, where the view may be changed.
 */
package cn.obritia.qcconsole.SDK.Utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cn.obritia.qcconsole.R;

class BitmapBackgroundTask implements Runnable {
    final GravatarCallback callback;
    final Bitmap bitmap;

    BitmapBackgroundTask(GravatarCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {

        // The corner radius is the avatar_height dimension, which toRoundedBitmap caps at the
        // bitmap width.
        Bitmap roundedBitmap = QcViewUtil.toRoundedBitmap(bitmap,
                ResourceUtils.getDimensionPixelSize(
                        R.dimen.avatar_height));
        Drawable newImage = new BitmapDrawable(
                callback.context.getResources(), roundedBitmap);
        callback.imageView.setBackground(newImage);
    }
}
