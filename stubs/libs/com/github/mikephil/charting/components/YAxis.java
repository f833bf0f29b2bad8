// Stand-in for MPAndroidChart: the settings of a chart's left or right y axis, kept as given.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class YAxis {
    /** The smallest span the axis shows, set directly by the app. */
    public float mAxisMinMaxnum;

    private boolean enabled = true;
    private Typeface typeface;
    private int labelCount = 6;
    private boolean forceLabels;
    private boolean startAtZero;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }
}
