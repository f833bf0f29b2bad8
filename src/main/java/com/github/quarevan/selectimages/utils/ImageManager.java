package com.github.quarevan.selectimages.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载: decodes local image files off the main thread, scaled down by options, and shows each
 * in its ImageView unless the view was given another image meanwhile (recycled rows).
 */
public class ImageManager {

    public static final ImageManager imageLoader = new ImageManager();

    public static final BitmapFactory.Options options = new BitmapFactory.Options();

    static {
        // Thumbnails: a quarter of the width and height.
        options.inSampleSize = 4;
    }

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * uri is "file:///" followed by the file path.
     */
    public void displayImage(final String uri, final ImageView view, final BitmapFactory.Options opts) {
        view.setTag(uri);
        view.setImageBitmap(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(uri.replaceFirst("^file://", ""), opts);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uri.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
