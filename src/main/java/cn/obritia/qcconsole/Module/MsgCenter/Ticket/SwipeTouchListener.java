/*
 * Shows or hides the ticket detail's attachment bar in response to vertical drags, while letting
 * every touch pass on to the view. The down event stores the start Y in activity.scale and the
 * pointer id in activity.visibleCount. Move events compare against those two values.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

class SwipeTouchListener implements View.OnTouchListener {
    final TicketDetailActivity activity;
    SwipeTouchListener(final TicketDetailActivity a) {
        activity = a;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        final int action = ev.getAction();
        // Masking strips the pointer index bits, so the switch sees only the kind of action.
        final int actionMask = action & MotionEvent.ACTION_MASK;

        switch (actionMask) {
        case MotionEvent.ACTION_DOWN: {
            try {
                int pointIndex = 0;
                // remember where we started
                activity.scale = ev.getY();
                activity.visibleCount = MotionEventCompat.getPointerId(ev, pointIndex);
            } catch (Exception e) {
                ;
            }

            break;
        }
        case MotionEvent.ACTION_MOVE: {
            try {
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activity.visibleCount);
                final float y = MotionEventCompat.getY(ev, pointerIndex);

                final float yDiff = y - activity.scale;

                // The threshold is 200 pixels either way. A start at 300 and a move to 550 gives
                // 250 and shows the bar, a difference of -250 hides it, and moves in between
                // change nothing.
                if (yDiff > 200) {
                    activity.toggleAttachmentBar(true);
                } else if (yDiff < -200) {
                    activity.toggleAttachmentBar(false);
                }
            } catch (Exception e) {
                ;
            }

            break;
        }
        }
        // never handled
        return false;
    }
}
