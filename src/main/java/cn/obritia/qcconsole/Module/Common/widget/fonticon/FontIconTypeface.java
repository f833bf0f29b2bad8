package cn.obritia.qcconsole.Module.Common.widget.fonticon;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.File;

/**
 * Holds the one icon font typeface of the app: the font shipped in assets at start, replaced by a
 * downloaded font file once one exists.
 */
public class FontIconTypeface {
    private static Typeface typeface;

    public static void loadFromAsset(AssetManager assetManager, String path) {
        typeface = Typeface.createFromAsset(assetManager, path);
    }

    /**
     * A file that is no readable font keeps the typeface loaded before.
     */
    public static void loadFromFile(File file) {
        try {
            typeface = Typeface.createFromFile(file);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static Typeface getTypeface() {
        return typeface;
    }
}
