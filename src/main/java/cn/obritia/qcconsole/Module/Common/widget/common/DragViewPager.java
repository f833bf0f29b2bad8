/*
 * Keeps the pager from taking over a rightward drag while its first page is showing, and leaves
 * that gesture to other views. A down event stores the start x and pointer id in fields, and each
 * later move reads them. Other events go to normal ViewPager interception.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

// ViewPager that does not intercept a rightward drag while on the first page
public class DragViewPager extends ViewPager {

	public DragViewPager(Context context) {
		super(context);
	}

	public DragViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		int pageIndex = getCurrentItem();
		boolean result = false;

		try {
			switch (action & MotionEventCompat.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN: {

				touchStartX = event.getX( );
				activePointerId = MotionEventCompat.getPointerId( event, 0 );

				break;
			}

			case MotionEvent.ACTION_MOVE: {

				final float x = MotionEventCompat.getX(event, MotionEventCompat.findPointerIndex(event, activePointerId));
				final float xDiff = x - touchStartX;
				// Example: start x 100 and current x 130 on page 0 give xDiff 30, so the pager
				// does not intercept.
				if (xDiff > 0 && pageIndex == 0) {
					return false;
				}

				break;
			}
			}

			result = super.onInterceptTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	private float touchStartX;
	private int activePointerId;
}
