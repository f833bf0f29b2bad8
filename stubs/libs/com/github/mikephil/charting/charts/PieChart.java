// Stand-in for MPAndroidChart: a pie chart view. It keeps its data and settings and draws one
// circle (with the hole cut out when enabled) as its plain shape.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

import java.util.List;

public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private boolean drawHole = true;
    private boolean holeTransparent;
    private float holeRadius = 50f;
    private int transparentCircleColor;
    private int transparentCircleAlpha;
    private float transparentCircleRadius;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float centerTextSize;
    private float rotationAngle;
    private boolean rotationEnabled = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColorTransparent(boolean transparent) {
        holeTransparent = transparent;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /**
     * Stored only; MPAndroidChart draws this text inside the hole.
     */
    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    @Override
    protected void drawShape(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // Paints the whole disc in the first colour; MPAndroidChart draws one slice per entry.
        List<Integer> colors = getData().getDataSet().getColors();
        paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(0));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        if (drawHole) {
            // White even after setHoleColorTransparent(true), which in MPAndroidChart leaves the
            // hole see-through.
            paint.setColor(Color.WHITE);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * holeRadius / 100f, paint);
        }
    }
}
