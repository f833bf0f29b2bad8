/*
 * Expandable list whose vertical overscroll is capped at 80 dp in pixels, whatever limit the
 * framework passes; the horizontal limit passes through unchanged.
 */
package cn.obritia.qcconsole.Module.Home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ExpandableListView;

/**
 * 改变overScrollBy 的maxOverScrollY参数
 * 降低overScroll的效果
 */
public class FlexiListView extends ExpandableListView {
    private Context context;
    private int overScrollLimit;

    public FlexiListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.initOverScrollLimit();
    }

    public FlexiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initOverScrollLimit();
    }

    public FlexiListView(Context context) {
        super(context);
        this.context = context;
        this.initOverScrollLimit();
    }

    private void initOverScrollLimit() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: density 2.0 gives a limit of 160 px. This reads context, so each constructor
        // stores it first.
        this.overScrollLimit = (int)(80 * metrics.density);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, this.overScrollLimit, isTouchEvent);
    }
}
