/*
 * Gesture listener that reports a scroll as handled only when its horizontal motion is at least as
 * large as its vertical motion.
 */
package cn.obritia.qcconsole.Module.Home.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class HorizontalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final DragLayout layout;

    HorizontalScrollGestureListener(DragLayout dragLayout) {
        this.layout = dragLayout;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        // Compares the sizes of distanceX and distanceY. With distanceX 10, a distanceY of 10
        // returns true and a distanceY of 11 returns false.
        return Math.abs(f2) <= Math.abs(f);
    }
}
