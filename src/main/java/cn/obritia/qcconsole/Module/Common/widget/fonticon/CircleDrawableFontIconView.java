package cn.obritia.qcconsole.Module.Common.widget.fonticon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;

/**
 * Icon glyph centred on a filled circle. The view is kept square, so the circle's centre lies at
 * half the width on both axes.
 */
public class CircleDrawableFontIconView extends FontIconView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleDrawableFontIconView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setViewBackgroundColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getWidth() / 2f;
        canvas.drawCircle(radius, getHeight() / 2f, radius, circlePaint);
        super.onDraw(canvas);
    }
}
