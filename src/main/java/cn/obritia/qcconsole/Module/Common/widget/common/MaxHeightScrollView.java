/*
 * Caps a scroll view's measured height at a fixed pixel value. The value comes from layout
 * attributes, or from a dimension resource when there are none. Each constructor sets the cap
 * before the first measure.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

public class MaxHeightScrollView extends ScrollView {

	public MaxHeightScrollView(Context context) {
		super(context);
		
		this.applyAttributes( context, null );
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.applyAttributes(context, attrs);
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.applyAttributes(context, attrs);
	}

	private void applyAttributes(final Context context, final AttributeSet attrs) {
		if (attrs != null) {
			final TypedArray typedAttrs = context.obtainStyledAttributes(
					attrs, R.styleable.MaxHeightScrollView);
			// Reads index 0 of the styleable array, and 200 px applies when the layout omits it.
			maxHeight = typedAttrs.getDimensionPixelSize(0, 200);
			typedAttrs.recycle();
		}
		else
		{
			maxHeight = ResourceUtils.getDimensionPixelSize( R.dimen.esh_transform_dragview_backgroud_width );
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		// The parent's height spec is replaced, so the view sizes to its content up to maxHeight
		// whatever space the parent offers.
		final int modifiedHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, modifiedHeightSpec);
	}

	private int maxHeight;
}
