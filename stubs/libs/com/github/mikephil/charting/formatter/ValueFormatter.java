// Stand-in for MPAndroidChart: turns a chart value into the text drawn for it.
package com.github.mikephil.charting.formatter;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
