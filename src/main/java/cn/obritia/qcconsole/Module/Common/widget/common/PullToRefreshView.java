/*
 * A concrete pull-to-refresh list that turns off disableScrollingWhileRefreshing in both
 * constructors, so onInterceptTouchEvent stops claiming every touch during a refresh.
 * getRefreshType exposes the edge of the latest pull, 1 for header and 2 for footer.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;

/**
 * 下拉刷新列表
 */
public class PullToRefreshView extends PullToRefreshAdapterViewBase {

    public PullToRefreshView(Context context) {
        super(context);
        setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisableScrollingWhileRefreshing(false);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Context menus opened on this view receive no extra info.
        return null;
    }

    /**
     * 获取刷新类型，见 {@link #getCurrentMode()}
     * @return 刷新类型
     */
    public int getRefreshType() {
        return getCurrentMode();
    }
}
