// Stand-in for MPAndroidChart: the library's helper that must be given a Context before charts
// measure text; the stand-in keeps the display density from it.
package com.github.mikephil.charting.utils;

import android.content.Context;

public class Utils {
    private static float density = 1f;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static float convertDpToPixel(float dp) {
        return dp * density;
    }
}
