/*
 * Draws a rounded rectangle across the full width of the view, filled with a colour that reflects
 * the last reported value. For "%" values the colour steps up above 80 and again at 90, while any
 * other unit always gets the first colour. Each new value requests a redraw, and the colour is
 * chosen again on every draw.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;

public class MonitorRectangleBar extends TextView {
	private GradientDrawable barDrawable = new GradientDrawable();
	private int padding;
	private int[] levelColors = new int []{R.color.monitor_bar_color_green, R.color.monitor_bar_color_yellow, R.color.monitor_bar_color_red};
	private int barHeight;
	private Rect bounds = new Rect();
	private float progress = 20;
	private String unit = "%";
	public MonitorRectangleBar(Context context) {
		this(context, null);
	}

	public MonitorRectangleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void updateBounds() {
		float w = getLeft();
		float h = getRight();

		barHeight = getHeight();
		padding = QcViewUtil.dpToPx(getContext(), 2);
		bounds.left = (int) w;
		bounds.right = (int) h;
	}

	private int getProgerssedColor() {
		int colorRes = levelColors[0];
		if ("%".equals(unit)){
			// Examples: 80 stays on the first colour, 85 takes the second, and 90 or more takes
			// the third.
			if (80 < progress && progress < 90) {
				colorRes = levelColors[1];
			} else if (90 <= progress) {
				colorRes = levelColors[2];
			}
		}
		
		return getResources().getColor(colorRes);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	
		// This must run before setBounds, because it fills in the 2dp padding that insets the
		// rectangle at its top and bottom.
		updateBounds();
		int radius = QcViewUtil.dpToPx(getContext(), 3);

		barDrawable.setColor(getProgerssedColor());
		int barWidth = getWidth();

		barDrawable.setBounds(0, padding, barWidth, this.barHeight - padding);
		barDrawable.setCornerRadius(radius);
		// Drawn after super.onDraw, so the rectangle covers any text the TextView itself renders.
		barDrawable.draw(canvas);
	}
	
	public void setProgreedBarValue(float progress, String unit) {
		this.progress = progress;
		this.unit = unit;
		invalidate();
	}
}
