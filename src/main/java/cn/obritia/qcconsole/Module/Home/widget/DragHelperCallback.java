/*
 * Callbacks for a ViewDragHelper that slide a DragLayout horizontally between 0 and its
 * openOffset. Each drag is clamped against the layout's shared currentOffset, which
 * onViewPositionChanged updates, clamps again and passes to the shadow view, the child layouts and
 * dispatchOffset. On release, the fling direction or the dragged fraction of openOffset chooses
 * between the layout's open() and close().
 */
package cn.obritia.qcconsole.Module.Home.widget;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class DragHelperCallback extends ViewDragHelper.Callback {
    final DragLayout layout;

    DragHelperCallback(DragLayout dragLayout) {
        this.layout = dragLayout;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        // The bound uses the stored offset plus dx rather than left. With openOffset 400 and
        // currentOffset 390, a dx of 20 gives 410, so the view is pinned at 400.
        if (this.layout.currentOffset + dx < 0) {
            return 0;
        }
        if (this.layout.currentOffset + dx > this.layout.openOffset) {
            return this.layout.openOffset;
        }
        return left;
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        // Every child reports the full content width here, not openOffset. ViewDragHelper uses
        // this range for its touch-slop checks and settle timing.
        return this.layout.contentWidth;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        if (changedView == this.layout.mainView) {
            this.layout.currentOffset = left;
        } else {
            // Any child other than mainView adds its left position to the stored offset instead of
            // replacing it. The clamp below then keeps the sum within 0..openOffset.
            this.layout.currentOffset = this.layout.currentOffset + left;
        }
        if (this.layout.currentOffset < 0) {
            this.layout.currentOffset = 0;
        } else if (this.layout.currentOffset > this.layout.openOffset) {
            this.layout.currentOffset = this.layout.openOffset;
        }
        if (this.layout.shadowEnabled) {
            // The shadow is given the same rectangle as the main view, so the two move together.
            this.layout.shadowView.layout(this.layout.currentOffset, 0, this.layout.currentOffset + this.layout.contentWidth, this.layout.contentHeight);
        }
        // The left view stays put; only the main view follows the offset
        if (changedView == this.layout.leftView) {
            this.layout.leftView.layout(0, 0, this.layout.contentWidth, this.layout.contentHeight);
            this.layout.mainView.layout(this.layout.currentOffset, 0, this.layout.currentOffset + this.layout.contentWidth, this.layout.contentHeight);
        }
        // Listeners get the offset only after clamping, so they never see a value outside
        // 0..openOffset.
        this.layout.dispatchOffset(this.layout.currentOffset);
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);
        // A fling decides the direction; without one, the dragged distance does
        if (xvel > 0.0F) {
            this.layout.open();
        } else if (xvel < 0.0F) {
            this.layout.close();
        } else if (releasedChild == this.layout.mainView && this.layout.currentOffset > this.layout.openOffset * 0.3) {
            this.layout.open();
        } else if (releasedChild != this.layout.leftView || this.layout.currentOffset <= this.layout.openOffset * 0.7) {
            this.layout.close();
        } else {
            this.layout.open();
        }
    }

    @Override
    public boolean tryCaptureView(View view, int id) {
        // Any child may be captured, so a drag can start on either the left or the main view.
        return true;
    }
}
