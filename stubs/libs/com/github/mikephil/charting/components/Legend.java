// Stand-in for MPAndroidChart (a chart library that no registry serves): where and how a chart's
// legend is placed. The settings are kept; the stand-in chart draws no legend.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendPosition {
        RIGHT_OF_CHART
    }

    private LegendPosition position;
    private float xEntrySpace;
    private float yEntrySpace;
    private float yOffset;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public void setYOffset(float offset) {
        yOffset = offset;
    }
}
