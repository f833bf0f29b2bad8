/*
 * Wraps a scrollable child so the user can drag it past its top or bottom edge to start a refresh.
 * onInterceptTouchEvent uses the subclass checks isReadyForPullStart and isReadyForPullEnd to
 * decide when a vertical drag becomes a pull. From then on, onTouchEvent scrolls this layout by
 * half the finger travel through updateHeaderScroll, which moves state between 0 and 1 as the pull
 * crosses the loading layout's height. Releasing in state 1 with a listener calls
 * setRefreshingInternal, which shows the refreshing labels and scrolls the loading layout into
 * view, and then calls onCollapse. onRefreshComplete later resets state and scrolls back to 0. The
 * content view is found lazily as the first child that is not a LoadingLayout.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.obritia.qcconsole.Module.Common.widget.common.internal.LoadingLayout;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

/**
 * 支持listview下拉刷新、上拉加载的基础View
 *
 * @param <T> 支持下划的底层View
 */
public abstract class PullToRefreshBase<T extends View> extends RelativeLayout  {

    /**
     * Receives onCollapse() when a pull is released past the threshold. Without a listener, a
     * release only scrolls back.
     */
    private CollapseCallback refreshListener;

    // 1 头部刷新，2 底部刷新，3 双向
    private int mode;
    // 0 通常状态，1 释放刷新，2、3 刷新中
    private int state = 0;
    /**
     * Edge used by the current pull: 1 header, 2 footer. For modes 1 and 2, init fixes it to mode.
     * For mode 3 it stays 0 until onInterceptTouchEvent picks an edge for a gesture.
     */
    private int currentMode;

    /**
     * When true, onInterceptTouchEvent claims every touch while refreshing, so the content cannot
     * be scrolled.
     */
    private boolean disableScrollingWhileRefreshing;
    private boolean pullToRefreshEnabled;

    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    /**
     * Measured height of the loading layout. It is both the release threshold in
     * updateHeaderScroll and the scroll distance held while refreshing. When a footer is built, it
     * ends up holding the footer's height.
     */
    private int headerHeight;

    /**
     * Runs SmoothScrollRunnable on the thread that built this view.
     */
    private final Handler handler = new Handler();
    /**
     * Kept so smoothScrollTo can stop a running animation before starting another.
     */
    private SmoothScrollRunnable currentSmoothScroll;
    private int touchSlop;

    /**
     * Origin of the pull. updateHeaderScroll derives the scroll from initialMotionY minus
     * lastMotionY.
     */
    private float initialMotionY;
    private float initialMotionX;
    private float lastMotionY;
    private boolean isBeingDragged = false;

    /**
     * Package-private; filled lazily by updateRefreshableView rather than in a constructor.
     */
    View contentView;

    // ===========================================================
    // Constructors
    // ===========================================================

    public PullToRefreshBase(final Context context, final int mode) {
        super(context);
        // The mode is set before init, so init builds the header and footer it needs.
        this.mode = mode;
        disableScrollingWhileRefreshing = true;
        pullToRefreshEnabled = true;

        // With null attrs, init's styled-attribute lookup falls back to the mode passed in here.
        init(context, null);
    }

    public PullToRefreshBase(final Context context) {
        // Delegates to the AttributeSet constructor, so the mode defaults to 1 (header only).
        this(context, null);
    }

    public PullToRefreshBase(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // These are defaults only. init then reads mode from the PullToRefresh styled attribute,
        // defaulting to the mode set here.
        mode = 1;
        disableScrollingWhileRefreshing = true;
        pullToRefreshEnabled = true;

        init(context, attrs);
    }

    /**
     * 检查底部是否可以上拉
     *
     * @return true 代表可以上拉
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * 检查头部是否可以下拉
     *
     * @return true 代表可以下拉
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * 返回是否允许下划
     *
     * @return true 可以
     */
    public final boolean isPullToRefreshEnabled() {
        return pullToRefreshEnabled;
    }

    /**
     * 是否正在刷新
     */
    public final boolean isRefreshing() {
        // State 2 comes from a released pull and state 3 from setRefreshing; both count as
        // refreshing.
        return state == 2 || state == 3;
    }

    /**
     * 重置 刷新布局
     */
    public final void resetIfRefreshing() {
        // Also resets from state 1, so a pull that was past the threshold is cancelled and
        // scrolled back.
        if (state != 0) {
            resetHeader();
        }
    }

    /**
     * 刷新完成，重置刷新布局
     */
    public final void onRefreshComplete() {
        resetIfRefreshing();
    }

    /**
     * 重置头部
     */
    protected void resetHeader() {
        state = 0;

        if (null != headerLayout) {
            headerLayout.showPullToRefresh();
        }
        if (null != footerLayout) {
            footerLayout.showPullToRefresh();
        }

        // Scrolling back to 0 hides the loading layouts again, because their negative margins
        // place them outside the visible area.
        smoothScrollTo(0);
    }

    /**
     * 获取下划的view
     *
     * @return view对象
     */
    public final View getAdapterView() {
        return contentView;
    }

    protected final int getCurrentMode() {
        return currentMode;
    }

    protected final LoadingLayout getFooterLayout() {
        return footerLayout;
    }

    protected final int getHeaderHeight() {
        return headerHeight;
    }

    protected final LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    protected final int getMode() {
        return mode;
    }

    /**
     * 获取需要下划的view
     *
     * @return 返回对象
     */
    public final View getRefreshableView() {
        return contentView;
    }

    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent event) {
        // With pulling disabled, touches pass straight to the content view.
        if (!pullToRefreshEnabled) {
            return false;
        }
        // Returning true here takes the whole gesture away from the content while a refresh is
        // shown.
        if (isRefreshing() && disableScrollingWhileRefreshing) {
            return true;
        }
        // 不必处理一些情况
        final int action = event.getAction();
        // The end of a gesture clears the drag flag, so the next gesture starts undecided.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        // Once a pull has started, every further event goes to onTouchEvent.
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (isReadyForPull()) {
                    final float y = event.getY(), x = event.getX();
                    final float diff = y - lastMotionY;
                    final float absDiff = Math.abs(diff);
                    final float absDx = Math.abs(x - initialMotionX);
                    // A move counts only if it passes the touch slop and is more vertical than
                    // horizontal, and it must also be at least 20 px. For example, with a slop of
                    // 16, moving 25 px down and 5 px sideways starts a header pull, but moving 15
                    // px down does not.
                    if (absDiff > touchSlop && absDiff > absDx) {
                        if ((mode == 1 || mode == 3)
                                && diff >= 20f && isReadyForPullStart()) {
                            // Only lastMotionY moves here; initialMotionY stays at the down point,
                            // so the first scroll includes the distance already travelled.
                            lastMotionY = y;
                            isBeingDragged = true;
                            if (mode == 3) {
                                currentMode = 1;
                            }
                        } else if ((mode == 2 || mode == 3)
                                && diff <= -20f && isReadyForPullEnd()) {
                            lastMotionY = y;
                            isBeingDragged = true;
                            if (mode == 3) {
                                currentMode = 2;
                            }
                        }
                    }
                } else {
                    // Until the list can be pulled, the start follows the finger, so a pull that
                    // begins later in the same gesture is measured from where it began.
                    lastMotionY = initialMotionY = event.getY();
                }
                // The else branch keeps the start under the finger until the content can be
                // pulled, so a pull that begins mid-gesture is measured from that point.
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (isReadyForPull()) {
                    // The start point is recorded only when a pull is already possible; otherwise
                    // the MOVE branch keeps updating it.
                    lastMotionY = initialMotionY = event.getY();
                    initialMotionX = event.getX();
                    isBeingDragged = false;
                }
                break;
            }
        }

        return isBeingDragged;
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // Resolves contentView before layout so getRefreshableView returns the child once one
        // exists.
        updateRefreshableView();
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Same resolution before measuring, for calls that happen before the first layout.
        updateRefreshableView();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {

        if (!pullToRefreshEnabled) {
            return false;
        }

        if (isRefreshing()) {
            return true;
        }

        if ((isRefreshing()) && disableScrollingWhileRefreshing) {
            return true;
        }

        // A down event carrying edge flags is declined, leaving it to other handlers.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && event.getEdgeFlags() != 0) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (isBeingDragged) {
                    isBeingDragged = false;

                    // State 1 means the pull went past the threshold. Without a listener, or below
                    // the threshold, the layout just scrolls back.
                    if (state == 1 && null != refreshListener) {
                        // Moves to state 2 and scrolls to hold the loading layout visible before
                        // the listener runs.
                        setRefreshingInternal(true);
                        refreshListener.onCollapse();
                    } else {
                        smoothScrollTo(0);
                    }

                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (isBeingDragged) {
                    // Each move recomputes the scroll from the fixed start point, not from the
                    // previous move.
                    lastMotionY = event.getY();
                    updateHeaderScroll();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // A down event that reached here was not taken by a child; it is claimed if a pull
                // is possible.
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    return true;
                }
                break;
            }
        }

        return false;
    }

    /**
     * 是否允许在刷新时禁止滑动
     *
     * @param enabled 是否允许
     */
    public final void setDisableScrollingWhileRefreshing(final boolean enabled) {
        this.disableScrollingWhileRefreshing = enabled;
    }

    protected final void setHeaderScroll(final int value) {
        // Negative values reveal the header above the content; positive values reveal the footer
        // below it.
        scrollTo(0, value);
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        updateRefreshableView();
        // The flag is forwarded to the content view rather than applied to this layout.
        getRefreshableView().setLongClickable(longClickable);
    }

    /**
     * 设置下拉刷新、加载更多回调
     *
     * @param refreshListener 事件监听器
     */
    public final void setOnRefreshListener(final CollapseCallback refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setPullLabel(String s) {
        if (headerLayout != null) {
            headerLayout.setPullLabel(s);
        }
        if (footerLayout != null) {
            footerLayout.setPullLabel(s);
        }
    }

    /**
     * 是否允许下拉刷新
     *
     * @param enabled 是否开启
     */
    public final void setPullToRefreshEnabled(final boolean enabled) {
        this.pullToRefreshEnabled = enabled;
    }

    /**
     * 刷新
     */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * 刷新
     * @param animate 是否允许动画效果
     */
    public final void setRefreshing(final boolean animate) {
        // Ignored while already refreshing. Otherwise state ends at 3, marking a refresh started
        // in code rather than by a pull.
        if (!isRefreshing()) {
            setRefreshingInternal(animate);
            state = 3;
        }
    }

    protected void setRefreshingInternal(final boolean doScroll) {
        state = 2;

        if (null != headerLayout) {
            headerLayout.showRefreshing();
        }
        if (null != footerLayout) {
            footerLayout.showRefreshing();
        }

        if (doScroll) {
            // A header pull scrolls to minus headerHeight and any other mode to plus headerHeight.
            // With a 60 px header, the target is -60.
            smoothScrollTo(currentMode == 1
                    ? -headerHeight : headerHeight);
        }
    }

    public void setRefreshingLabel(String s) {
        // Resolves the content view as a side effect, as the layout hooks do.
        updateRefreshableView();
        if (headerLayout != null) {
            headerLayout.setRefreshingLabel(s);
        }
        if (footerLayout != null) {
            footerLayout.setRefreshingLabel(s);
        }
    }

    public void setReleaseLabel(String s) {
        if (headerLayout != null) {
            headerLayout.setReleaseLabel(s);
        }
        if (footerLayout != null) {
            footerLayout.setReleaseLabel(s);
        }
    }

    private void init(final Context context, final AttributeSet attrs) {

        // Minimum movement in pixels before a move can count as a drag.
        touchSlop = ViewConfiguration.getTouchSlop();

        // Styleable index 0 is read as the mode; the mode set by the constructor is the fallback.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        // Styleable index 0 holds the mode (1 header, 2 footer, 3 both). The default is the mode
        // the constructor set.
        mode = typedArray.getInteger(0, mode);

        // Create Loading Views ready for use later
        String headerPullLabel = context.getString(2131166334);
        String footerPullLabel = context.getString(2131166335);
        String refreshingLabel = context.getString(2131166337);
        String releaseLabel = context.getString(2131166338);

        // The negative margin places each loading layout just outside the visible area until the
        // view scrolls.
        final int inset = 0 - (ResourceUtils.getDimensionPixelSize(2131230746));
        if (mode == 1 || mode == 3) {
            headerLayout = new LoadingLayout(context, 1, releaseLabel, headerPullLabel, refreshingLabel);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.topMargin = inset;
            // The header is inserted at index 0. updateRefreshableView skips LoadingLayouts, so
            // this ordering does not affect which child becomes the content.
            addView(headerLayout, 0, params);
            // Measured right away so headerHeight is known before the first layout pass.
            measureView(headerLayout);
            headerHeight = headerLayout.getMeasuredHeight();
        }

        if (mode == 2 || mode == 3) {
            footerLayout = new LoadingLayout(context, 2, releaseLabel, footerPullLabel, refreshingLabel);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = inset;
            addView(footerLayout, params);
            measureView(footerLayout);
            // In mode 3 this replaces the header's height, so both edges share the footer's
            // measurement.
            headerHeight = footerLayout.getMeasuredHeight();
        }
        // Recycled only after the last read from the styled attributes.
        typedArray.recycle();

        // Mode 3 leaves currentMode unset until a gesture chooses an edge.
        if (mode != 3) {
            currentMode = mode;
        }
    }
    /**
     * Measures a child that has not been laid out yet, so its natural height can be read from
     * getMeasuredHeight.
     */
    private void measureView(final View child) {

        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
        // A parent spec of 0 is UNSPECIFIED, so the width is left unconstrained.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive height is measured exactly. MATCH_PARENT and WRAP_CONTENT are negative
        // constants and get an unbounded height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private void updateRefreshableView() {
        // Caches the first child that is not a LoadingLayout. Once set, the cache is never scanned
        // again, even if children change.
        if(contentView == null) {
            if (getChildCount() > 0) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    //contentView 不能是LoadingLayout
                    if (!(child instanceof LoadingLayout)) {
                        contentView = child;
                        break;
                    }
                }
            }
        }
    }

    private boolean updateHeaderScroll() {

        final int oldHeaderScroll =  getScrollY();
        final int newHeaderScroll;
        final int newScrollValue;

        // We need to use the correct values, based on scroll direction
        switch (currentMode) {
            case 2: {
                // For a footer pull, the scroll is half the upward finger travel, floored at 0. A
                // start of 500 and a current position of 380 gives 120 / 2 = 60.
                newScrollValue = Math.round(Math.max(initialMotionY - lastMotionY, 0) / 2);
                break;
            }
            default: {
                // Any other mode uses half the downward travel as a negative value. A start of 300
                // and a current position of 420 gives -120 / 2 = -60.
                newScrollValue = Math.round(Math.min(initialMotionY - lastMotionY, 0) / 2);
                break;
            }
        }

        newHeaderScroll = newScrollValue;
        setHeaderScroll(newHeaderScroll);

        if (newHeaderScroll != 0) {

            // 拉过头部高度时切换到释放刷新，退回时恢复
            if (state == 0 && headerHeight < (Math.abs(newHeaderScroll)-10)) {
                state = 1;

                switch (currentMode) {
                    case 1:
                        headerLayout.showReleaseToRefresh();
                        break;
                    case 2:
                        footerLayout.showReleaseToRefresh();
                        break;
                }
                return true;

            } else if (state == 1 && headerHeight >= (Math.abs(newHeaderScroll)-10)) {
                state = 0;

                switch (currentMode) {
                    case 1:
                        headerLayout.showReset();
                    break;
                    case 2:
                        footerLayout.showReset();
                    break;

                }
                return true;
            }
        }

        // Finally check if the scrollValue will change due to this motion event
        return oldHeaderScroll != newHeaderScroll;
    }

    /**
     * In mode 3, readiness at either edge is enough to consider a pull.
     */
    private boolean isReadyForPull() {

        boolean isReady = false;

        switch (mode) {
            case 1:
                isReady = isReadyForPullStart();
                break;
            case 2:
                isReady = isReadyForPullEnd();
            break;
            case 3:
                isReady = isReadyForPullEnd() || isReadyForPullStart();
            break;

        }

        return isReady;
    }

    protected final void smoothScrollTo(final int newScrollValue) {
        // Stops the running animation so two runnables do not scroll the view at once.
        if (null != currentSmoothScroll) {
            currentSmoothScroll.stop();
        }
        // No runnable is posted when the view is already at the target.
        if (this.getScrollY() != newScrollValue) {
            currentSmoothScroll = new SmoothScrollRunnable(this, handler, this.getScrollY(), newScrollValue);
            handler.post(currentSmoothScroll);
        }
    }

}
