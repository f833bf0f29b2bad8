// Stand-in for MPAndroidChart: the settings of a chart's x axis, kept as given.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class XAxis {
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position;
    private Typeface typeface;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    /**
     * LineChart here draws its bottom line anyway, unlike MPAndroidChart.
     */
    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }
}
