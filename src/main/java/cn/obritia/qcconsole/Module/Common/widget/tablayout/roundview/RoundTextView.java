/*
 * TextView whose background is a pill-shaped GradientDrawable. setBackgroundColor sets its colour,
 * and its corner radius follows the view's height.
 */
package cn.obritia.qcconsole.Module.Common.widget.tablayout.roundview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn on a rounded rectangle (corners of half the height) of its background colour.
 */
public class RoundTextView extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colours the kept drawable instead of replacing the background, so the rounded shape
        // stays.
        background.setColor(color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius is set to half the height on every resize: a 40 px tall view gets 20 px
        // corners, which gives fully round ends.
        background.setCornerRadius(h / 2f);
    }
}
