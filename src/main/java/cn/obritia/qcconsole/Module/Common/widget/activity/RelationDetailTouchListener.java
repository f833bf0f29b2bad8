package cn.obritia.qcconsole.Module.Common.widget.activity;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

/**
 * Detects vertical swipes on the detail info view without consuming the touch events.
 */
class RelationDetailTouchListener implements View.OnTouchListener {
    final BuzRelationDetailActivity.BuzRelationDetailInfoFragment fragment;

    RelationDetailTouchListener(BuzRelationDetailActivity.BuzRelationDetailInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
            case 0: // ACTION_DOWN: remember where the gesture started
                try {
                    // Any exception is swallowed, so a bad event leaves the previous start point
                    // in place.
                    this.fragment.downY = event.getY();
                    this.fragment.activePointerId = MotionEventCompat.getPointerId(event, 0);
                    break;
                } catch (Exception e) {
                    break;
                }
            case 2: // ACTION_MOVE: a vertical drag of more than 200px counts as a swipe
                try {
                    // If the tracked pointer is gone, the index is -1 and getY throws. The catch
                    // turns that into a no-op.
                    int index = MotionEventCompat.findPointerIndex(event, this.fragment.activePointerId);
                    // This is measured from the down point on every move, so one long drag can
                    // call refreshCenterVisibility many times. Example: down at y=100, move to y=350 gives
                    // 250, which counts as a swipe down (true).
                    final float trans = MotionEventCompat.getY(event, index) - this.fragment.downY;
                    if (trans > (float) 200) {
                        this.fragment.refreshCenterVisibility(true);
                    } else if (trans < (float) -200) {
                        this.fragment.refreshCenterVisibility(false);
                    }
                    break;
                } catch (Exception e2) {
                    break;
                }
            default:
                break;
        }
        // Returning false lets the touch reach the view's own handlers, such as scrolling.
        return false;
    }
}
