/*
 * Paints a filled rounded rectangle in a chosen colour behind the normal text of a centred text
 * view. onSizeChanged keeps the rectangle's bounds equal to the view's size. onDraw paints the
 * shape with the stored radius and then lets the superclass draw the text. setBgColor and
 * setmRadius store a value and request a redraw.
 */
package cn.obritia.qcconsole.Module.Home.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;

/**
 * 带圆角背景色的TextView
 */
public class ShapeCornerBgView extends AppCompatTextView
{

    private int radius = 3;// 初始值单位 DP，构造时转换为像素

    private Rect bounds = new Rect();

    private int bgColor;


    public ShapeCornerBgView(Context context)
    {
        super(context);

        // The 3 dp default becomes pixels here; at a density of 3 it is 9 px.
        radius = QcViewUtil.dpToPx(context, radius);
        setGravity(Gravity.CENTER);

    }

    public ShapeCornerBgView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        radius = QcViewUtil.dpToPx(context, radius);
        setGravity(Gravity.CENTER);

    }


    private float[] getOutterRadii()
    {

        // Eight values, an x and a y radius for each of the four corners, all equal.
        float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        return outerR;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas)
    {
        if (getWidth() == 0)
        {
            return;
        }

        float[] outterRadii = getOutterRadii();

        // A colour of 0, the value before setBgColor runs, draws no background.
        if (bgColor != 0)
        {
            int color = bgColor;


            ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(outterRadii, null, null));
            shapeDrawable.getPaint().setColor(color);
            shapeDrawable.setBounds(bounds);
            shapeDrawable.draw(canvas);

        }



        // Text is drawn after the shape so that it sits on top.
        super.onDraw(canvas);

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        bounds.left = 0;
        bounds.top = 0;
        bounds.bottom = h;
        bounds.right = w;

    }

    public void setBgColor(int bgColor)
    {
        this.bgColor = bgColor;

        invalidate();
    }

    public void setmRadius(int radius)
    {
        // The value is used directly as pixels, with no dp conversion.
        this.radius = radius;

        invalidate();

    }

}
