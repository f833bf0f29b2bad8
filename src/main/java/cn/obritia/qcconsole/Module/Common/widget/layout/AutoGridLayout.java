package cn.obritia.qcconsole.Module.Common.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import cn.obritia.qcconsole.R;

/**
 * A Layout conditionally arranges child elements on the screen in a grid, depending upon the size of the elements and the size of the device screen.
 *
 * <li>When an item is too long to be automatically added to the right side of the screen, it will be automatically to a new line.
 *
 */
public class AutoGridLayout extends ViewGroup {

    /**
     * Sets the vertical spacing between children.
     */
    private int verticalSpacing = 10;
    /**
     * Sets the horizontal spacing between children.
     */
    private int horizontalSpacing = 0;
    /**
     * Sets the minimum Item width
     */
    private int minItemWidth = 70;
    private DisplayMetrics displayMetrics = null;
    /**
     * When this property is true, the children are centered depending upon the size of their elements.
     */
    private boolean centerChildren = false;
    /**
     * The layout row count.
     */
    private int rowCount = 1;

    public AutoGridLayout(Context context) {
        this(context, null);
    }

    public AutoGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupStyleable(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = horizontalSpacing;
        int top = verticalSpacing;
        // Child x positions are relative to this view, so the usable row width is the view's own
        // width.
        int maxRight = r - l;        // parent container maximum width
        int childCount = this.getChildCount();

        // 计算水平居中状态
        if (centerChildren) {
            // Centering pass: walks the first row only, to find how much width is left over at its
            // right end.
            int lineWidth = 0;    // remaining width of the first line
            for (int i = 0; i < childCount; i++) {
                View child = this.getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                lineWidth = maxRight - left - childWidth;
                // The first child always stays on the row, even if it is wider than the row; later
                // children end the row once they no longer fit.
                if (left != horizontalSpacing && lineWidth < 0) {
                    left = horizontalSpacing;
                    lineWidth = 0;
                    break;
                }
                left += childWidth + horizontalSpacing;
            }
            // Only the first row starts at the leftover width minus 16 px; rows after a wrap
            // restart at horizontalSpacing.
            if (left != horizontalSpacing) {
                left = lineWidth - 16;
            }
        }

        // 布局
        int rowHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // 判断是否应该换行
            if (left != horizontalSpacing && maxRight - left < childWidth) {
                // 当前view不是第一个，且当前行左右距离不足，则换行
                left = horizontalSpacing;
                // The row advance uses the height of the tallest child in the previous row.
                top += verticalSpacing + rowHeight;
                rowHeight = 0;
            }
            child.layout(left, top, left + childWidth, top + childHeight);
            left += childWidth + horizontalSpacing;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Display metrics are read once, on the first measure, and reused after that.
        if (displayMetrics == null) {
            displayMetrics = getContext().getResources().getDisplayMetrics();
        }
        int childCount = getChildCount();
        // 通过 resolveSize 自行计算宽高值
        int width = resolveSize(0, widthMeasureSpec);
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        rowCount = 1;

        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            // Children are measured against the full screen size (AT_MOST), not against this
            // view's own spec.
            int wSpec = MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, MeasureSpec.AT_MOST);
            int hSpec = MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, MeasureSpec.AT_MOST);
            child.measure(wSpec, hSpec);

            // 得到 child的 宽/高
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            lineWidth += childWidth + horizontalSpacing;
            // Integer division: any result > 0 means the running width reached the view width. For
            // example, width 300 and lineWidth 310 gives 1, so a new row starts.
            if (width > 0 && lineWidth / width > 0) {
                // The new row holds only this child's width; its spacing is added when the next
                // child is counted.
                lineWidth = childWidth;
                rowCount += 1;
                height += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            // Each row adds the height of its tallest child plus the vertical spacing.
            lineHeight = Math.max(lineHeight, childHeight);
        }
        if (childCount > 0) {
            height += lineHeight + verticalSpacing;
        }
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    public void setupStyleable(Context context, AttributeSet attrs) {
         /*
         * get the properties set in xml
         */
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerProgress);
        // The spacing attributes give dimensions in px, truncated to int; the defaults are raw px
        // values.
        verticalSpacing = (int) typedArray.getDimension(R.styleable.RoundCornerProgress_agl_verticalSpacing, 10);
        horizontalSpacing = (int) typedArray.getDimension(R.styleable.RoundCornerProgress_agl_horizontalSpacing, 0);
        typedArray.recycle();
    }
}
