/*
 * Gives an expandable list an elastic pull effect. A zero-height coloured header and footer are
 * added, and while a drag goes past the top or bottom of the list, their height follows 60% of the
 * drag distance. Scroll callbacks keep counters of the first, last and remaining visible
 * positions, and the touch handling reads them to decide when a pull may begin. On release, a
 * repeating task is scheduled on a new executor for whichever edge was being pulled.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import cn.obritia.qcconsole.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PullExpandListView extends ExpandableListView implements
		AbsListView.OnScrollListener {
	View headerView;
	View footerView;
	private int screenHeight;
	private boolean headerPulling;
	private boolean footerPulling;
	private int listTop;
	private int touchStartY;
	private int firstVisibleItem;
	private int scrollState;
	private int remainingItems;
	private int lastVisibleItem;
	private int scrollSpan;
	private boolean footerExpanded = false;
	private int footerOffset;
	private int pullColor;
	@SuppressWarnings("rawtypes")
	ScheduledExecutorService scheduler;
	@SuppressLint("HandlerLeak")
	Handler headerHandler = new HeaderCollapseHandler(this);
	@SuppressLint("HandlerLeak")
	Handler footerHandler = new FooterCollapseHandler(this);

	public PullExpandListView(Context context) {
		super(context);
		initViews();
	}

	public PullExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// pullColor is read before initViews because the header and footer take their background
		// at creation. With the one-argument constructor it stays 0, which is fully transparent.
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.PullExpandListView);
		pullColor = array.getColor(0,
				getResources().getColor(R.color.holo_blue_dark));
		array.recycle();
		initViews();
	}

	private void initViews() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(outMetrics);
		screenHeight = outMetrics.heightPixels;
		listTop = this.getTop();

		this.setOnScrollListener(this);
		// Zero height keeps the header invisible until a pull gives it a height.
		headerView = new View(getContext());
		headerView.setBackgroundColor(pullColor);
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerView);

		footerView = new View(getContext());
		footerView.setBackgroundColor(pullColor);
		footerView.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, 0));
		addFooterView(footerView);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Positions here include the header view at 0, so 1 still counts as the top. On a
			// short list, a single press can set both flags.
			if (firstVisibleItem <= 1) {
				headerPulling = true;
				touchStartY = (int) ev.getY();
			}
			if (remainingItems <= 2) {
				footerPulling = true;
				touchStartY = (int) ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			handlePullMove(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			finishPull(ev);
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void finishPull(MotionEvent ev) {
		if (headerPulling) {
			// The header wins when both flags are set: clearing footerPulling here stops the
			// footer block below from also scheduling a task.
			scheduler = Executors.newScheduledThreadPool(1);
			scheduler.scheduleAtFixedRate(new HeaderPostRunnable(this), 0, 700,
					TimeUnit.MICROSECONDS);
			this.headerPulling = false;
			this.footerPulling = false;
		}
		if (footerPulling) {
			int height = footerView.getHeight();
			// The pool size grows with footer height: 350px gives 3 threads, while anything under
			// 200px, including 0, gives 1.
			int threadsNum = (int) (height / 100);
			if (threadsNum < 2)
				threadsNum = 1;
			scheduler = Executors.newScheduledThreadPool(threadsNum);
			scheduler.scheduleAtFixedRate(new FooterPostRunnable(this), 0, 700,
					TimeUnit.MICROSECONDS);
			this.footerPulling = false;
			this.footerExpanded = false;
		}
	}

	private void handlePullMove(MotionEvent ev) {
		// A drag that began mid-list can still start a pull once the list reaches its edge, and
		// the current position becomes the new start.
		if (!headerPulling && firstVisibleItem == 0) {
			headerPulling = true;
			touchStartY = (int) ev.getY();
		}
		if (!footerPulling && remainingItems <= 1) {
			footerPulling = true;
			touchStartY = (int) ev.getY();
		}
		int diff = (int) ev.getY() - touchStartY;
		if (headerPulling) {
			if (diff > 0) {
				// For example, a 100px downward drag makes the header 60px tall. The early return
				// leaves the footer untouched during a header pull.
				headerView.setLayoutParams(new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, (int) (diff * 0.6f)));
				headerView.invalidate();
				return;
			} else if (diff < 0) {
				headerPulling = false;
			}
		}
		if (footerPulling) {
			if (diff < 0) {
				int diffHeight = 0 - diff;
				// scrollSpan is the last minus the first visible position, so this holds when the
				// first visible position is 0 or 1. In that case a 50px upward drag on a 1920px
				// screen gives (50 + 1920) * 0.6 = 1182px.
				if (scrollSpan >= lastVisibleItem - 1 || footerExpanded) {
					footerExpanded = true;
					footerOffset = screenHeight;
					diffHeight += footerOffset;
				}
				footerView.setLayoutParams(new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, (int) (diffHeight * 0.6f)));
				footerView.invalidate();
			} else if (diff > 0) {
				footerExpanded = false;
				footerPulling = false;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		// The count includes the header and footer, so with 12 positions and the last visible at
		// 11, this is 1, meaning the footer is on screen.
		remainingItems = view.getCount() - view.getLastVisiblePosition();
		lastVisibleItem = view.getLastVisiblePosition();
		scrollSpan = lastVisibleItem - firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		this.listTop = view.getTop();
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			remainingItems = view.getCount() - view.getLastVisiblePosition();
			lastVisibleItem = view.getLastVisiblePosition();
			scrollSpan = lastVisibleItem
					- view.getFirstVisiblePosition();
			break;

		default:
			break;
		}
	}
}
