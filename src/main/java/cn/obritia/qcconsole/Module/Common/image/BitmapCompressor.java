/*
 * Loads an image file and returns a copy degraded by a quality-10 JPEG round trip, then releases
 * the decoded original. recycleBitmap is the release helper, and it ignores null and
 * already-recycled bitmaps.
 */
package cn.obritia.qcconsole.Module.Common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapCompressor {
    // Re-encodes the image as a low-quality JPEG and frees the original bitmap
    public static Bitmap loadCompressedBitmap(String filePath) {
        Bitmap originBitmap = BitmapFactory.decodeFile(filePath);
        int quality = 10;
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        originBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bao);
        // The compressed bytes are decoded into a new bitmap, so the result does not depend on the
        // original recycled below.
        Bitmap bm = BitmapFactory.decodeByteArray(bao.toByteArray(), 0, bao
                .toByteArray().length);
        recycleBitmap(originBitmap);
        return bm;
    }
    
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
        }
    }

}
