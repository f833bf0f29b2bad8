/*
 * Routes touches on clickable spans in a TextView, firing a span's click only when the finger
 * lifts within 500 ms of pressing on a span. getInstance hands out one shared instance, so every
 * TextView using it shares the stored press time.
 */
package cn.obritia.qcconsole.Module.Common.widget.linkmovement;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableLinkMovement extends LinkMovementMethod {
    private static ClickableLinkMovement instance;
    /**
     * Time of the last press on a span, read on release to decide whether to click.
     */
    private long lastClickTime;

    public static ClickableLinkMovement getInstance() {
        if (instance == null) {
            instance = new ClickableLinkMovement();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Action 1 is MotionEvent.ACTION_UP and 0 is ACTION_DOWN; moves and other actions go
        // straight to the base class.
        if (action == 1 || action == 0) {
            // Converts the touch into text coordinates by removing padding and adding scroll, then
            // maps it to a line and a character offset.
            int x = ((int) motionEvent.getX()) - textView.getTotalPaddingLeft();
            int y = ((int) motionEvent.getY()) - textView.getTotalPaddingTop();
            x += textView.getScrollX();
            y += textView.getScrollY();
            Layout layout = textView.getLayout();
            int offsetForHorizontal = layout.getOffsetForHorizontal(layout.getLineForVertical(y), (float) x);
            ClickableSpan[] spans = spannable.getSpans(offsetForHorizontal, offsetForHorizontal, ClickableSpan.class);
            if (spans.length != 0) {
                if (action == 1) {
                    // Only a release within 500 ms of the press counts as a click
                    if (System.currentTimeMillis() - this.lastClickTime < 500) {
                        spans[0].onClick(textView);
                    }
                } else if (action == 0) {
                    // A press highlights the touched span and records the press time for the
                    // release check.
                    Selection.setSelection(spannable, spannable.getSpanStart(spans[0]), spannable.getSpanEnd(spans[0]));
                    this.lastClickTime = System.currentTimeMillis();
                }
                return true;
            }
            // A touch outside every span clears any highlight, then defers to the base class.
            Selection.removeSelection(spannable);
        }
        return super.onTouchEvent(textView, spannable, motionEvent);
    }
}
