/*
 * Hosts a left menu under a main panel that slides right to reveal it. ViewDragHelper moves the
 * panel from intercepted and direct touch events, and smoothSlideViewTo together with
 * computeScroll animates open and close. Each offset change passes through dispatchOffset, which
 * turns it into a 0..1 fraction, shifts, scales and fades the left view, scales the shadow and
 * tints the background, then reports slide, open and close to the listener. Status is recomputed
 * from currentOffset, so currentOffset must be updated before any dispatch.
 */
package cn.obritia.qcconsole.Module.Home.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

import com.nineoldandroids.view.ViewHelper;

public class DragLayout extends FrameLayout {
	// the main view is moved with ViewDragHelper.
	// the left view is moved, scaled and faded by offset.
	// the background color filter changes by offset.
	int openOffset;
	int contentWidth;
	int contentHeight;
	/**
	 * Main panel's current left edge in pixels, from 0 to openOffset; onLayout places the panel
	 * from it.
	 */
	int currentOffset;
	ImageView shadowView;
	FrameLayout leftView;
	DragRelativeLayout mainView;
	private Context context;
	private DragListener dragListener;
	// gesture detector
	private GestureDetectorCompat gestureDetector;
	// has shadow?
	boolean shadowEnabled = true;
	// drag current status
	private Status status = Status.Close;
	private int touchDownX;
	private int touchDownY;
	// drag support
	private boolean dragEnabled = true;
	/**
	 * Created in the field initializer, so it exists before the constructor body builds dragHelper
	 * from it.
	 */
	private ViewDragHelper.Callback dragCallback = new DragHelperCallback(this);
	private ViewDragHelper dragHelper;

	public enum Status {

		Drag, // main view between 0 and openOffset

		Open, // main view position is openOffset

		Close; // main view position is 0

	}

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		// context is stored here, and the one-argument constructor also passes through this one;
		// onFinishInflate uses it to build the shadow view.
		this.context = context;
	}

	public DragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.gestureDetector = new GestureDetectorCompat(context, new HorizontalScrollGestureListener(this));
		this.dragHelper = ViewDragHelper.create(this, dragCallback);
	}

	/**
	 * Linear blend of two ARGB colors, channel by channel.
	 */
	private Integer blendColor(float fraction, Object startColor, Integer endColor) {
		// Example: fraction 0.5 from 0xff000000 to 0x00000000 gives alpha 255 + (int)(-127.5) =
		// 128, so 0x80000000; the int cast truncates each channel toward zero.
		int start = (Integer) startColor;
		int startA = start >> 24 & 0xff;
		int startR = start >> 16 & 0xff;
		int startG = start >> 8 & 0xff;
		int startB = start & 0xff;

		int end = endColor;
		int endA = end >> 24 & 0xff;
		int endR = end >> 16 & 0xff;
		int endG = end >> 8 & 0xff;
		int endB = end & 0xff;

		return (startA + (int) (fraction * (endA - startA))) << 24 |
				(startR + (int) (fraction * (endR - startR))) << 16 |
				(startG + (int) (fraction * (endG - startG))) << 8 |
				(startB + (int) (fraction * (endB - startB)));
	}


	// change alpha/scale/shadow/left
	private void applyOffset(float percent) {
		//scale of mainView
		ViewHelper.setScaleX(mainView, 1f);
		ViewHelper.setScaleY(mainView, 1f);

		// scale and move left/right of left view
		ViewHelper.setTranslationX(leftView, -leftView.getWidth() / 2.3f + leftView.getWidth() / 2.3f * percent);
		// At percent 0 the left view is shifted left by width/2.3, at half size and invisible; at
		// 1 it sits in place, full size and opaque. Example: width 460 at 0.5 gives translationX
		// -100, scale 0.75 and alpha 0.5.
		ViewHelper.setScaleX(leftView, 0.5f + 0.5f * percent);
		ViewHelper.setScaleY(leftView, 0.5f + 0.5f * percent);

		ViewHelper.setAlpha(leftView, 0f + 1 * percent);

		// scale of shadow
		if (shadowEnabled) {
			// Shadow X scale runs from 1.4 when closed to 1.4 × 0.88 = 1.232 when open; Y runs
			// from 1.85 to 1.628.
			ViewHelper.setScaleX(shadowView, 1f * (1 + 0.4f * 1) * (1 - 0.12f * percent));
			ViewHelper.setScaleY(shadowView, 1f * (1 + 0.85f * 1) * (1 - 0.12f * percent));
		}

		// Needs a background drawable; the black overlay goes from opaque when closed to clear
		// when open.
		getBackground().setColorFilter(blendColor(percent, 0xff000000, 0x00000000), PorterDuff.Mode.SRC_OVER);
	}

	/**
	 * notify the listener about the current offset of the main panel,
	 * offset: [0, openOffset]
	 */
	void dispatchOffset(int offset) {
		if (dragListener != null) {
			// Example: offset 200 with openOffset 400 gives 0.5. Without a listener nothing here
			// runs, applyOffset included.
			float percent = 1f * offset / openOffset;
			// apply changes
			applyOffset(percent);
			dragListener.onSlide(percent);
			// status still holds the previous result until getStatus refreshes it from
			// currentOffset, so onClose and onOpen fire only on a change into that state.
			Status preStatus = status;
			if (preStatus != getStatus() && status == Status.Close) {
				dragListener.onClose(); // -> close
			} else if (preStatus != getStatus() && status == Status.Open) {
				dragListener.onOpen(); // -> open
			}
		}
	}

	// open/close animated
	public void open() {
		openAnimated(true);
	}

	public void openAnimated(boolean animated) {
		if (animated) {
			// smoothSlideViewTo returns true while movement remains; the posted invalidate makes
			// computeScroll keep settling frame by frame.
			if (dragHelper.smoothSlideViewTo(mainView, openOffset, 0)) {
				ViewCompat.postInvalidateOnAnimation(this);
			}
		} else {
			// Without animation the offset is set, the panel is laid out and the change is
			// dispatched at once.
			currentOffset = openOffset;
			mainView.layout(openOffset, 0, openOffset + contentWidth, contentHeight);
			dispatchOffset(openOffset);
		}
	}

	public void close() {
		closeAnimated(true);
	}

	public void closeAnimated(boolean animated) {
		if (animated) {
			if (dragHelper.smoothSlideViewTo(mainView, 0, 0)) {
				ViewCompat.postInvalidateOnAnimation(this);
			}
		} else {
			currentOffset = 0;
			mainView.layout(0, 0, contentWidth, contentHeight);
			dispatchOffset(0);
		}
	}

	@Override
	public void computeScroll() {
		// Keeps posting frames until ViewDragHelper finishes settling.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	public Status getStatus() {
		if (currentOffset == 0) {
			status = Status.Close; // 关闭
		} else if (currentOffset == openOffset) {
			status = Status.Open; // 打开
		} else {
			status = Status.Drag; // 拖拽中
		}
		return status;
	}

	public DragRelativeLayout getVgMain() {
		return mainView;
	}

	public ViewGroup getVg_left() {
		return leftView;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (shadowEnabled) {
			shadowView = new ImageView(context); // 阴影View
			shadowView.setImageResource(R.drawable.shadow_right_1);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, // 宽度
					ViewGroup.LayoutParams.MATCH_PARENT); // 高度
			// Index 1 puts the shadow between the left view (child 0) and the main panel, which
			// becomes child 2.
			addView(shadowView, 1, layoutParams);
		}
		leftView = (FrameLayout)getChildAt(0); // 左侧布局
		mainView = (DragRelativeLayout)getChildAt(shadowEnabled ? 2 : 1); // getChildAt(2)-右侧主布局，getChileAt(1)-阴影View
		// The main panel reads this back-reference on every touch, so it is set before any touch
		// can arrive.
		this.mainView.setDragLayout(this);
		leftView.setClickable(true);
		mainView.setClickable(true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!dragEnabled) {
			return false;
		}
		boolean shouldIntercept = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Records the down point so later move events can measure the gesture.
			touchDownX = (int) ev.getX();
			touchDownY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int currentX = (int) ev.getX();
			int currentY = (int) ev.getY();
			int deltaX = currentX - touchDownX;
			int deltaY = currentY - touchDownY;

			// Declines moves within 50 px horizontally of the down point, or where vertical over
			// horizontal distance exceeds 1 in integer division. Because || short-circuits, the
			// division only runs when the horizontal distance is at least 50 px, never with deltaX
			// 0. Example: deltaX 100 with deltaY 250 gives 2 and is declined; deltaY 150 gives 1
			// and moves on.
			if (((-50 < (touchDownX - currentX)) && ((touchDownX - currentX) < 50))
					|| ((deltaY <= 0 ? 1 - deltaY : deltaY) / deltaX) > 1) {
				return false;
			}
			break;
		default:
			break;
		}
		// Intercepts only when both agree; the gesture detector sees the event only after the
		// helper says yes.
		shouldIntercept = dragHelper.shouldInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
		return shouldIntercept;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The left view fills the content size, and the main panel is shifted right by
		// currentOffset.
		leftView.layout(0, 0, contentWidth, contentHeight); // 左侧布局大小
		mainView.layout(currentOffset, 0, currentOffset + contentWidth, contentHeight); // 右侧主布局大小
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The content size is taken from the left view's measured size.
		contentWidth = leftView.getMeasuredWidth();
		contentHeight = leftView.getMeasuredHeight();

		if (QcViewUtil.isTablet(getContext())) {
			// Example: width 1000 gives openOffset 400 on a tablet; on a phone it is the width
			// minus the menu_offset_mobile dimension.
			openOffset = (int)(contentWidth * 0.4f);        // 打开时右侧view的起始位置
		} else {
			openOffset = contentWidth - ResourceUtils.getDimensionPixelSize(R.dimen.menu_offset_mobile);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			// 将触摸事件传递给ViewDragHelper
			dragHelper.processTouchEvent(ev);
		} catch (Exception e) {
			// Exceptions thrown by the helper are printed and dropped.
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 父布局是否能拦截事件
	 * @param dragEnabled 是否能拦截
	 */
	public void setDragEnabled(boolean dragEnabled) {
		// When false, onInterceptTouchEvent returns at once so children get every touch; open and
		// close calls still work.
		this.dragEnabled = dragEnabled;
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}
}
