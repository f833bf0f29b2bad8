/*
 * Draws a single-line label shaped as a tag. In onDraw, before the text, it paints a narrow left
 * strip in backgroundColor, a body in a variant with less saturation and more brightness, and a
 * triangular arrow on the right ending in a small rounded cap. loadDimensions reads the sizes from
 * resources at construction. The maximum width is capped, and long text is ellipsized in the
 * middle. setTagbackageHexColor changes the base color and requests a redraw, and preparePaint
 * recomputes the fill color and height on every draw.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

/**
 * 带箭头的矩形标签
 *
 *  _____________________
 *  |  |                 |\
 *  |  |                 | \
 *  |__|                 | /
 *  |____________________|/
 *
 */
public class TagRectangleBar extends TextView {

    /**
     * These pixel defaults are overwritten by loadDimensions in the constructor.
     */
    private int cornerRadius = 8;
    private int arrowWidth = 20;
    private int leftWidth = 8;
    private int maxTagWidth = 8;
    /**
     * Refreshed from getHeight on each draw.
     */
    private int tagHeight = 0;
    private int backgroundColor = ResourceUtils.getColor(2131493150);
    private int fillColor = 0;
    private Paint fillPaint;
    private GradientDrawable leftBackground = new GradientDrawable();
    private GradientDrawable rightBackground = new GradientDrawable();

    public TagRectangleBar(Context context) {
        this(context, null);
    }

    public TagRectangleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDimensions();
        // Runs after loadDimensions, so the cap is the resource value, not 8.
        setMaxWidth(maxTagWidth);
        setLines(1);
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }

    /**
     * lower the saturation and raise the brightness of a color
     *
     * @param color source color
     * @return adjusted color
     */
    private int darkenColor(int color) {
        // Lowers saturation and raises brightness by 0.1 each; for example, HSV (200, 0.8, 0.6)
        // becomes (200, 0.7, 0.7).
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] -= 0.1F;
        hsv[2] += 0.1F;
        return Color.HSVToColor(hsv);
    }

    /**
     * load dimen resource
     */
    private void loadDimensions() {
        cornerRadius = ResourceUtils.getDimensionPixelSize(2131230760);
        arrowWidth = ResourceUtils.getDimensionPixelSize(2131230755);
        leftWidth = ResourceUtils.getDimensionPixelSize(2131230753);
        maxTagWidth = ResourceUtils.getDimensionPixelSize(2131230754);
    }

    /**
     * set paint
     */
    private void preparePaint() {
        fillColor = darkenColor(backgroundColor);
        // A new anti-aliased fill paint is built for each draw.
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        tagHeight = this.getHeight();
    }

    /**
     * draw tag
     * @param canvas target canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        preparePaint();
        leftBackground.setColor(backgroundColor);
        // The strip spans x from 0 to leftWidth. The radii array lists top-left, top-right,
        // bottom-right and bottom-left pairs, so only the left corners are rounded.
        leftBackground.setBounds(0, 0, leftWidth, tagHeight);
        leftBackground.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0
                , cornerRadius, cornerRadius});
        leftBackground.draw(canvas);

        rightBackground.setColor(fillColor);
        // The body ends where the arrow begins. With a width of 200, an arrow of 20 and a radius
        // of 8, it spans leftWidth to 172, with only its right corners rounded.
        rightBackground.setBounds(leftWidth, 0,
                getWidth() - arrowWidth - cornerRadius, tagHeight);
        rightBackground.setCornerRadii(new float[]{0, 0, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                0, 0});
        rightBackground.draw(canvas);

        Path path = new Path();
        // The arrow starts 1 px inside the body and narrows toward a band of one radius in height
        // at the tip. For a 200 by 40 view it runs (171,4) to (192,16) to (192,24) to (171,36),
        // using integer division.
        path.moveTo(getWidth() - arrowWidth - cornerRadius - 1, cornerRadius / 2);
        path.lineTo(getWidth() - cornerRadius, this.getHeight() / 2 - cornerRadius / 2);
        path.lineTo(getWidth() - cornerRadius, this.getHeight() / 2 + cornerRadius / 2);
        path.lineTo(getWidth() - arrowWidth - cornerRadius - 1, this.getHeight() - cornerRadius / 2);
        path.close();
        canvas.drawPath(path, fillPaint);

        // The body drawable is reused as a small rounded square at the tip, from (184,16) to
        // (192,24) in the same example; setCornerRadius replaces the per-corner radii set earlier.
        rightBackground.setBounds(getWidth() - cornerRadius * 2, this.getHeight() / 2 - cornerRadius / 2,
                getWidth() - cornerRadius, this.getHeight() / 2 + cornerRadius / 2);
        rightBackground.setCornerRadius(cornerRadius);
        rightBackground.draw(canvas);

        // The text is drawn last so it sits on top of the painted shape.
        super.onDraw(canvas);
    }

    /**
     * set tag backgroud
     * @param tagbackageHexColor color in "#RRGGBB" form
     */
    public void setTagbackageHexColor(String tagbackageHexColor) {
        // Only strings starting with "#" are parsed. Color.parseColor throws
        // IllegalArgumentException for malformed values such as "#12".
        if(!TextFormatUtil.isEmpty(tagbackageHexColor) && tagbackageHexColor.startsWith("#")) {
            backgroundColor = Color.parseColor(tagbackageHexColor);
            this.invalidate();
        }
    }
}
