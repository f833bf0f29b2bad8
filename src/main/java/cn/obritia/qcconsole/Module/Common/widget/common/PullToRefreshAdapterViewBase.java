/*
 * Decides for the pull-to-refresh base whether the wrapped content sits at its top or bottom edge.
 * On API 14 and later it asks ViewCompat; below that it checks positions or scroll offsets by
 * hand. It also sits in the scroll callback path, reporting when the last item comes into view and
 * forwarding every scroll event to one caller-set listener.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.AbsListView;

/**
 * Base class for AdapterViews to be wrapped by PullToRefresh.
 */
public abstract class PullToRefreshAdapterViewBase extends PullToRefreshBase implements AbsListView.OnScrollListener {

	private AbsListView.OnScrollListener scrollListener;
	private CollapseCallback lastItemListener;
	private int lastNotifiedIndex = -1;

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, int mode) {
		super(context, mode);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Checks whether the first item is fully visible, i.e. the content is scrolled to its top.
	 * 
	 * @see PullToRefreshBase#isReadyForPullStart()
	 */
	@Override
	protected boolean isReadyForPullStart() {

		boolean scrolledToTop = true;
		if (Build.VERSION.SDK_INT < 14) {
			if (contentView instanceof AbsListView) {
				final AbsListView listView = (AbsListView) contentView;

				if (listView.getChildCount() > 0) {
					// A list with no children stays ready. Otherwise, the first item must be at
					// position 0 and its top must not sit above the top padding.
					scrolledToTop = listView.getFirstVisiblePosition() <= 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();

				}
			} else {
				scrolledToTop = contentView.getScrollY() > 0 ? false : true;
			}
		} else {
			scrolledToTop = !ViewCompat.canScrollVertically(contentView, -1);
		}

		return scrolledToTop;
	}

	@Override
	protected boolean isReadyForPullEnd() {

		boolean scrolledToEnd = true;

		if (Build.VERSION.SDK_INT < 14) {
			if (contentView instanceof AbsListView) {
				final AbsListView listView = (AbsListView) contentView;
				if (listView.getChildCount() > 0) {
					int lastVisibleChild = listView.getLastVisiblePosition();
					// getLastVisiblePosition is zero-based, so with 20 items the end is reached
					// when it returns 19. A list with no children stays ready.
					scrolledToEnd = listView.getCount() - lastVisibleChild == 1;
				}
			} else {
				scrolledToEnd = contentView.getMeasuredHeight() <= contentView.getScrollY() + contentView.getHeight() ? true : false;
			}
		} else {
			scrolledToEnd = !ViewCompat.canScrollVertically(contentView, 1);
		}
		return scrolledToEnd;
	}

	@Override
	public abstract ContextMenu.ContextMenuInfo getContextMenuInfo();

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
		if (null != lastItemListener) {
			// detect if last item is visible
			if (visibleItemCount > 0 && (firstVisibleItem + visibleItemCount == totalItemCount)) {
				// Fires once per position. For example, with 5 of 20 items shown from index 15,
				// repeated scroll calls at index 15 notify only once. The -1 start value lets
				// index 0 fire as well.
				if (firstVisibleItem != this.lastNotifiedIndex) {
					this.lastNotifiedIndex = firstVisibleItem;
					lastItemListener.onCollapse();
				}
			}
		}

		if (null != scrollListener) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int state) {
		if (null != scrollListener) {
			scrollListener.onScrollStateChanged(view, state);
		}
	}

	public final void setOnLastItemVisibleListener(CollapseCallback listener) {
		this.lastItemListener = listener;
	}

	/**
	 * This only stores the delegate, which then receives events through this object's onScroll and
	 * onScrollStateChanged.
	 */
	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		this.scrollListener = listener;
	}
}
