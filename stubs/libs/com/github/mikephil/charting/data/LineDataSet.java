// Stand-in for MPAndroidChart: the entries of one line and how it is drawn. The drawing settings
// are kept only; the stand-in chart draws no lines.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    private boolean drawCubic;
    private float cubicIntensity;
    private boolean drawCircles = true;
    private float lineWidth;
    private float circleSize;
    private int circleColor;
    private int highLightColor;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setDrawCubic(boolean enabled) {
        drawCubic = enabled;
    }

    public void setCubicIntensity(float intensity) {
        cubicIntensity = intensity;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleSize(float size) {
        circleSize = size;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }
}
