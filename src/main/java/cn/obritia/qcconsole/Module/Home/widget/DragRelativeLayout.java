/*
 * Main panel inside DragLayout. While the menu is open or being dragged, it takes every touch away
 * from its children and closes the menu on finger up, so a tap on the exposed panel slides it
 * back. When closed, it handles touches as a plain RelativeLayout.
 */
package cn.obritia.qcconsole.Module.Home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class DragRelativeLayout extends RelativeLayout {
    // the DragLayout that holds this view
    private DragLayout dragLayout;
    /**
     * When false, children always get touches, but onTouchEvent still closes an open menu on
     * finger up.
     */
    private boolean dragEnabled = true;

    public DragRelativeLayout(Context context) {
        super(context);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!this.dragEnabled)
            return false; // 不拦截

        // 如果开启状态, 则不让子布局处理事件
        if (dragLayout.getStatus() != DragLayout.Status.Close) {
            return true;
        }

        // 默认的处理方式
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 如果开启状态, 则不让子布局处理事件, 但是要相应它的点击事件
        if (dragLayout.getStatus() != DragLayout.Status.Close) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Animated close; DragLayout's listener gets onClose once the offset reaches 0.
                dragLayout.close();
            }
            return true; // 消费掉事件
        }

        // 默认的处理方式
        return super.onTouchEvent(event);
    }

    /**
     * 是否可以拖拽
     */
    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    /**
     * Set by DragLayout.onFinishInflate; both touch methods read it, so it must be set before any
     * touch.
     */
    public void setDragLayout(DragLayout dragLayout) {
        this.dragLayout = dragLayout;
    }
}
