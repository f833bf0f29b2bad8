/*
 * Shows a block of text that can be folded to a fixed number of lines and unfolded with a height
 * animation when the text is tapped. Styling attributes are read at construction and the child
 * TextView is wired in onFinishInflate. setText marks the text for re-measurement, so the next
 * onMeasure counts lines, records the full and folded heights and picks the arrow drawable. A
 * click flips the state and runs ExpandAnimation, which changes this view's layout height frame by
 * frame while capping the TextView's max height; touches are held back from children until it
 * ends. An optional SparseBooleanArray keyed by position remembers the state per item across calls
 * to setText.
 */
package cn.obritia.qcconsole.Module.Home.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener
{

    protected TextView textView;
    /**
     * True means the text is limited to collapsedMaxLines and false means it is shown in full. It
     * starts true, so new text appears folded.
     */
    private boolean expanded = true;
    /**
     * Height of this whole view while folded, saved in onMeasure and used as the target height
     * when folding.
     */
    private int collapsedHeight;
    /**
     * Full height of all text lines plus the TextView's top and bottom compound padding, taken in
     * onMeasure while no line limit applies.
     */
    private int textHeight;
    private boolean animating;
    private OnExpandStateChangeListener expandStateListener;
    private SparseBooleanArray expandStates;
    private int position;
    /**
     * Difference between this view's height and the TextView's height, filled in after layout by
     * offsetUpdater. ExpandAnimation subtracts it so the TextView's max height follows the
     * container.
     */
    private int heightOffset;

    // configurable attributes
    private float textSize;
    private int textColor;
    private int hintColor;
    private Drawable arrowDownDrawable;
    private Drawable arrowUpDrawable;
    private int collapsedMaxLines;
    private int animationDuration;
    private float lineSpacingMultiplier;
    /**
     * Set by setText and cleared by the next onMeasure that runs while the view is not GONE, so
     * the multi-pass measure runs once per new text.
     */
    private boolean measureNeeded;
    /**
     * True when the text fits in collapsedMaxLines; clicks are then ignored and no arrow is drawn.
     */
    private boolean fitsCollapsed;
    private int gravityMode; // 0表示左对齐，1表示居中， 2表示右对齐
    private String collapseText;
    private String expandText;

    public ExpandableTextView(final Context context)
    {
        this(context, null);
    }

    public ExpandableTextView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        initViews();
    }

    /** {@inheritDoc} */

    @Override
    public void setOrientation(final int orientation)
    {
        // Construction itself calls this with VERTICAL, so only a later horizontal request reaches
        // the exception.
        if (LinearLayout.HORIZONTAL == orientation)
        {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    @Override
    public void onClick(final View view) {
        if (fitsCollapsed) {
            return;
        }
        expanded = !expanded;

        // update the image corresponding to the new state
        textView.setCompoundDrawablesWithIntrinsicBounds(
                null, null, expanded ? arrowDownDrawable : arrowUpDrawable, null);

        // store the new state
        if (expandStates != null) {
            expandStates.put(position, expanded);
        }
        animating = true;

        // run the animation
        final Animation animation;
        // Folding animates back to the height saved in onMeasure. Unfolding adds the hidden part
        // of the text to the current height: a view of 120, a TextView of 100 and full text of 300
        // give a target of 120 + 300 - 100 = 320.
        if (expanded) {
            animation = new ExpandAnimation(this, getHeight(), collapsedHeight);
        } else {
            animation =
                    new ExpandAnimation(this, getHeight(), getHeight() + textHeight - textView.getHeight());
        }
        // Fill-after holds the last frame until the listener clears it. The final size survives
        // that clear because applyTransformation already wrote it into the layout params.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationEnd(final Animation animation) {
                // clear the animation after it's finished
                clearAnimation();

                animating = false;

                // notify the listener
                if (expandStateListener != null) {
                    // The listener gets !expanded, so it receives true when the text is now shown
                    // in full.
                    expandStateListener.onExpandStateChanged(textView, !expanded);
                }
            }
            @Override public void onAnimationRepeat(final Animation animation) {
            }
            @Override public void onAnimationStart(final Animation animation) {
            }
        });
        // Dropping any running animation first makes the new one start from the current height
        // instead of competing with the old one.
        clearAnimation();
        startAnimation(animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // While an animation is pending/playing, intercept all events (do not pass down to children).
        return animating;
    }

    /** {@inheritDoc} */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // only re-measure the text after new text was set and while the view is not GONE
        if (!measureNeeded || View.GONE == getVisibility()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        measureNeeded = false;

        // clear the compound drawables and lift the line limit to measure the full text
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // Lifting the limit lets the first measure pass count every line of the text.
        textView.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With the default of 8 lines, a 5-line text fits and a 12-line text does not.
        fitsCollapsed = textView.getLineCount() <= collapsedMaxLines;
        if (fitsCollapsed)
        {
            return;
        }

        // The TextView has a layout from the measure pass above, which measureTextHeight needs.
        textHeight = measureTextHeight(textView);

        if (expanded)
        {
            // The line limit is applied before the final measure, so the saved folded height
            // reflects the limited lines.
            textView.setMaxLines(collapsedMaxLines);
        }

        // set the image corresponding to the current state (optimistic)
        textView.setCompoundDrawablesWithIntrinsicBounds(
                null, null, expanded ? arrowDownDrawable : arrowUpDrawable, null);

        // multiple measurements to get the TextView measuring correctly before we apply the required height
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // update values and set the height required for the TextView
        if (expanded)
        {
            // The offset needs final sizes, which exist only after layout, so it is computed in a
            // posted task instead of here.
            textView.post(offsetUpdater);
            collapsedHeight = getMeasuredHeight();
        }
    }

    public CharSequence getText()
    {
        // Returns an empty string before onFinishInflate has bound the child view.
        return textView == null ? "" : textView.getText();
    }

    public void setOnExpandStateChangeListener(final OnExpandStateChangeListener listener)
    {
        this.expandStateListener = listener;
    }

    public void setText(final CharSequence text, final SparseBooleanArray expandStates, final int position)
    {
        this.expandStates = expandStates;
        this.position = position;
        // Positions that were never stored default to true, the folded state.
        boolean isExpanded = expandStates.get(position, true);

        // Clears any fill-after frame left over from a previous item when a recycled view is
        // rebound.
        clearAnimation();

        expanded = isExpanded;

        // set the image corresponding to the initial state
        // as this can be called before the view is laid out and measured, we need to set this here
        textView.setCompoundDrawablesWithIntrinsicBounds(
                expanded ? arrowDownDrawable : arrowUpDrawable, null, null, null);

        setText(text);

        // ExpandAnimation leaves a fixed pixel height in the layout params; resetting it to
        // WRAP_CONTENT lets the new text size the view. The view must already have layout params
        // from a parent, or this line throws.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;

        requestLayout();
    }

    public void setText(final CharSequence text)
    {
        measureNeeded = true;

        textView.setText(text);
        // Empty or null text hides the whole view, and onMeasure skips its work while the view is
        // GONE.
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setTextColor(int color)
    {
        textView.setTextColor(color);
    }

    /**
     * Interface definition for a callback to be invoked when a view has been expanded or collapsed.
     */
    public interface OnExpandStateChangeListener
    {
        /**
         * Called when the expand/collapse animation has been finished.
         *
         * @param textView - TextView being expanded/collapsed
         * @param isExpanded - true if the TextView has been expanded
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * An inner class rather than a static one, because it writes to the outer textView and reads
     * heightOffset and animationDuration.
     */
    class ExpandAnimation extends Animation
    {
        private final int fromHeight;
        private final int toHeight;
        private final View view;

        public ExpandAnimation(final View view, final int fromHeight, final int toHeight) {
            this.view = view;
            this.fromHeight = fromHeight;
            this.toHeight = toHeight;
            setDuration(animationDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t)
        {
            // Linear interpolation between the two heights: going from 120 to 320, time 0.5 gives
            // 220, and with an offset of 20 the TextView is capped at 200.
            final int newHeight = (int) ((toHeight - fromHeight) * interpolatedTime + fromHeight);
            textView.setMaxHeight(newHeight - heightOffset);
            view.getLayoutParams().height = newHeight;
            view.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight)
        {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds()
        {
            // Tells the framework the animation changes size, not just drawing.
            return true;
        }
    }

    private static boolean isLollipop()
    {
        // API 21 is where the theme-aware getDrawable overload exists.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(21)
    private static Drawable getCompatDrawable(Context context, int resId)
    {
        Resources res = context.getResources();
        return isLollipop() ? res.getDrawable(resId, context.getTheme()) : res.getDrawable(resId);
    }

    private Runnable offsetUpdater = new Runnable()
    {
        @Override
        public void run()
        {
            heightOffset = getHeight() - textView.getHeight();
        }
    };

    private void initViews()
    {
        // The layout inflated in initAttributes must contain a TextView with this id, or the cast
        // or the calls below fail.
        textView = (TextView) findViewById(R.id.expandable_text);
        textView.setTextColor(textColor);
        // textSize is already in pixels from getDimension, so the unit is PX to avoid scaling it
        // twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setLineSpacing(0, lineSpacingMultiplier);
        textView.setOnClickListener(this);
        textView.setCompoundDrawablesWithIntrinsicBounds(expanded ? arrowDownDrawable : arrowUpDrawable, null, null, null);
        textView.setCompoundDrawablePadding(10);


        LinearLayout.LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Values other than 0, 1 or 2 leave the layout params' gravity at its default.
        if (gravityMode == 0) // 左对齐
        {
            linearLayoutParams.gravity = Gravity.START;
        }
        else if (gravityMode == 1) // 居中
        {
            linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        else if (gravityMode == 2) // 右对齐
        {
            linearLayoutParams.gravity = Gravity.END;
        }
        textView.setLayoutParams(linearLayoutParams);
    }

    private void initAttributes(final Context context, final AttributeSet attrs)
    {
        // Inflating with attachToRoot set to true adds the child layout to this view, which
        // onFinishInflate later searches.
        LayoutInflater.from(context).inflate(R.layout.expandabletextview, this, true);
        setOrientation(LinearLayout.VERTICAL);
        // Stays hidden until setText supplies non-empty text.
        setVisibility(View.GONE);

        final TypedArray typedArray =
                getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);

        // attribute indices within R.styleable.ExpandableTextView
        collapsedMaxLines = typedArray.getInt(0,
                8);
        animationDuration =
                typedArray.getInt(1, 200);
        textSize = typedArray.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        lineSpacingMultiplier = typedArray.getFloat(4, 1.0f);

        textColor = typedArray.getColor(3, getResources().getColor(R.color.normal_text_enabled));
        arrowDownDrawable = typedArray.getDrawable(5);
        arrowUpDrawable = typedArray.getDrawable(7);

        gravityMode = typedArray.getInt(10, 2);

        collapseText = typedArray.getString(6);
        expandText = typedArray.getString(8);

        hintColor = typedArray.getColor(9, Color.BLACK);

        if (null == arrowDownDrawable)
        {
            arrowDownDrawable = getCompatDrawable(getContext(), R.drawable.icon_arrow_down);
        }

        if (null == arrowUpDrawable)
        {
            arrowUpDrawable = getCompatDrawable(getContext(), R.drawable.icon_arrow_up);
        }

        if (null == collapseText)
        {
            collapseText = "";
        }

        if (null == expandText)
        {
            expandText = "";
        }

        // The TypedArray must be recycled once all values are read; nothing may use it after this.
        typedArray.recycle();
    }

    private static int measureTextHeight(final TextView textView) {
        final Layout layout = textView.getLayout();

        // getLineTop at the line count gives the bottom of the last line, which is the total
        // height of the text; the padding adds the TextView's own insets.
        return layout.getLineTop(textView.getLineCount()) +
                textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
    }
}
