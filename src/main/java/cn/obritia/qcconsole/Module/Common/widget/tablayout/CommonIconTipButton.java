/*
 * A FrameLayout that shows a single tab (title, optional icon and message tip) inside an inner
 * LinearLayout and draws a divider, underline and indicator around it. The constructor reads
 * styled attributes, sizes the container from a literal layout_width or layout_height when one is
 * given, and calls rebuildTabs, which inflates one of four layouts chosen by iconGravity and then
 * applies updateTabStyle. Every other method works on child 0 of tabContainer, so rebuildTabs must
 * have run first. onDraw takes indicator bounds from that child unless the ValueAnimator is
 * running, when onAnimationUpdate supplies them.
 */
package cn.obritia.qcconsole.Module.Common.widget.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconTypeface;
import cn.obritia.qcconsole.Module.Common.widget.tablayout.listener.OnTabSelectListener;
import cn.obritia.qcconsole.Module.Common.widget.tablayout.roundview.RoundTextView;
import cn.obritia.qcconsole.R;

import com.nineoldandroids.animation.ValueAnimator;

public class CommonIconTipButton extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {

    private Context context;
    /**
     * Pixel size from a literal layout_width or layout_height; it stays 0 for match_parent,
     * wrap_content or no value, and then MATCH_PARENT is used.
     */
    private int fixedWidth;
    private int fixedHeight;

    /**
     * STYLE_NORMAL draws a line, STYLE_TRIANGLE a triangle and STYLE_BLOCK a rounded block; onDraw
     * treats any other value as a line.
     */
    private int indicatorStyle;
    private int indicatorColor;
    /**
     * A negative value (the block default) is replaced in onDraw by the height left between the
     * top and bottom margins.
     */
    private float indicatorHeight;
    /**
     * Negative means the indicator spans the whole tab; otherwise an indicator of this fixed width
     * is centred on the tab.
     */
    private float indicatorWidth;
    /**
     * In the block style, a negative value or one above half the height is clamped to half the
     * height, which gives fully rounded ends.
     */
    private float indicatorCornerRadius;
    private float indicatorMarginLeft;
    private float indicatorMarginTop;
    private float indicatorMarginRight;
    private float indicatorMarginBottom;
    private long indicatorAnimDuration;
    private boolean indicatorAnimEnable;
    private boolean indicatorBounceEnable;
    private float indicatorGravity;
    private int indicatorTipNum;

    private SparseArray<Boolean> tipVisibility = new SparseArray<>();
    private int textUnselectColor;
    private int underlineColor;
    private float underlineHeight;
    private float underlineGravity;

    private int dividerColor;
    private float dividerWidth;
    private float dividerPadding;

    /**
     * Horizontal padding applied to both sides of the tab view in updateTabStyle.
     */
    private float tabPadding;
    private boolean textAllCaps;
    private static final int STYLE_NORMAL = 0;
    private static final int STYLE_TRIANGLE = 1;
    private static final int STYLE_BLOCK = 2;

    /**
     * Horizontal span of the indicator in tabContainer coordinates; only left and right are set,
     * and onDraw adds the left padding.
     */
    private Rect indicatorRect = new Rect();
    private GradientDrawable indicatorDrawable = new GradientDrawable();

    private Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path indicatorPath = new Path();

    private ValueAnimator indicatorAnimator;
    private OvershootInterpolator bounceInterpolator = new OvershootInterpolator(1.5f);
    private OnTabSelectListener onTabSelectListener;


    /**
     * Endpoints the animator interpolates between through RectEvaluator; onAnimationUpdate reads
     * the interpolated IndicatorBounds.
     */
    private IndicatorBounds endRect = new IndicatorBounds(this);
    private IndicatorBounds startRect = new IndicatorBounds(this);

    /**
     * Used only to measure the title's height in setMsgMargin.
     */
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * After rebuildTabs it holds exactly one tab view, the child 0 that drawing, styling and tip
     * methods read.
     */
    private LinearLayout tabContainer;

    private String indicatorText;
    private boolean textBold;
    private int textSelectColor;
    private float textSize;

    /**
     * Forces one updateIndicatorRect on the first draw even while the animator runs, so the first
     * frame gets bounds taken from the tab.
     */
    private boolean firstDraw = true;

    /**
     * When set, addTab gives the title the FontIconTypeface typeface.
     */
    private boolean useIconFont;
    private boolean iconVisible;
    private float iconWidth;
    private float iconMargin;
    private float iconHeight;

    /**
     * Chooses both the inflated tab layout and which side of the icon receives iconMargin.
     */
    private int iconGravity;

    public CommonIconTipButton(Context context) {
        this(context, null, 0);
    }

    public CommonIconTipButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonIconTipButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 直接在布局导入或者在程序中调用会回调此构造函数

        setWillNotDraw(false);// 调用此方法后，onDraw()函数才有效
        // With no clipping, content a child draws beyond its bounds or into the padding stays
        // visible.
        setClipChildren(false);
        setClipToPadding(false);

        this.context = context;

        readAttributes(context, attrs);

        // Same sizing rule as addTab: a fixed pixel size when one was read, otherwise fill the
        // parent.
        int heightParam = fixedHeight > 0 ? fixedHeight : LayoutParams.MATCH_PARENT;
        int widthParam = fixedWidth > 0 ? fixedWidth : LayoutParams.MATCH_PARENT;
        tabContainer = new LinearLayout(context);
        tabContainer.setLayoutParams(new ViewGroup.LayoutParams(widthParam, heightParam));
        tabContainer.setGravity(Gravity.CENTER);

        addView(tabContainer);

        // The animator interpolates from startRect to endRect with RectEvaluator and reports each
        // frame to onAnimationUpdate; it is built after tabContainer exists, since that callback
        // reads the container's child.
        indicatorAnimator = ValueAnimator.ofObject(new RectEvaluator(this), startRect, endRect);
        indicatorAnimator.addUpdateListener(this);
        rebuildTabs();

    }

    /**
     * The layout size is taken from the raw android:layout_height and layout_width strings. -1 and
     * -2 are the stored forms of match_parent and wrap_content, so only a literal dimension sets
     * fixedHeight or fixedWidth; layout_height 48dp gives 96 px at density 2.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
//        获取自定义的属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTabLayout);
        //       获取button的xml值
        String layoutHeight = attrs != null ? attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height") : null;
        String layoutWidth = attrs != null ? attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_width") : null;
        int[] xmllayout = new int[]{android.R.attr.layout_height, android.R.attr.layout_width};
        TypedArray xmla = context.obtainStyledAttributes(attrs, xmllayout);
        //取android:layout_height属性值
        if (layoutHeight != null && !layoutHeight.equals("-1") && !layoutHeight.equals("-2")) {
            fixedHeight = xmla.getDimensionPixelSize(0, -2);
        }
        //取android:layout_width属性值
        if (layoutWidth != null && !layoutWidth.equals("-1") && !layoutWidth.equals("-2")) {
            fixedWidth = xmla.getDimensionPixelSize(xmla.getIndex(1), -2);
        }
        xmla.recycle();

        // The style is read first because the defaults for colour, height, width, corner radius
        // and vertical margins depend on it. A block indicator, for example, defaults to 6 dp top
        // and bottom margins, a negative height and a negative radius, which onDraw turns into the
        // remaining height and half of it.
        indicatorStyle = ta.getInt(12, STYLE_NORMAL);
        indicatorColor = ta.getColor(4, Color.parseColor(indicatorStyle == STYLE_BLOCK ? "#4B6A87" : "#ffffff"));
        indicatorHeight = ta.getDimension(7,
                dpToPx(indicatorStyle == STYLE_TRIANGLE ? 4 : (indicatorStyle == STYLE_BLOCK ? -1 : 2)));
        indicatorWidth = ta.getDimension(13, dpToPx(indicatorStyle == STYLE_TRIANGLE ? 10 : -1));
        indicatorCornerRadius = ta.getDimension(5, dpToPx(indicatorStyle == STYLE_BLOCK ? -1 : 0));
        indicatorMarginLeft = ta.getDimension(9, dpToPx(0));
        indicatorMarginTop = ta.getDimension(11, dpToPx(indicatorStyle == STYLE_BLOCK ? 6 : 0));
        indicatorMarginRight = ta.getDimension(10, dpToPx(0));
        indicatorMarginBottom = ta.getDimension(8, dpToPx(indicatorStyle == STYLE_BLOCK ? 6 : 0));
        indicatorAnimEnable = ta.getBoolean(25, true);
        indicatorBounceEnable = ta.getBoolean(27, true);
        indicatorAnimDuration = ta.getInt(26, -1);
        indicatorGravity = ta.getInt(6, Gravity.BOTTOM);

        underlineColor = ta.getColor(22, Color.parseColor("#ffffff"));
        underlineHeight = ta.getDimension(24, dpToPx(0));
        underlineGravity = ta.getInt(23, Gravity.BOTTOM);

        dividerColor = ta.getColor(0, Color.parseColor("#ffffff"));
        dividerWidth = ta.getDimension(2, dpToPx(0));
        dividerPadding = ta.getDimension(1, dpToPx(12));

        indicatorText = ta.getString(15);
        indicatorTipNum = (int) ta.getDimension(16, 0);
        textSize = ta.getDimension(21, spToPx(13));
        textSelectColor = ta.getColor(19, Color.parseColor("#ffffff"));
        textUnselectColor = ta.getColor(20, Color.parseColor("#AAffffff"));
        textBold = ta.getBoolean(18, false);
        textAllCaps = ta.getBoolean(17, false);
        useIconFont = ta.getBoolean(3, false);

        iconVisible = ta.getBoolean(30, true);
        iconGravity = ta.getInt(31, Gravity.TOP);
        iconWidth = ta.getDimension(28, dpToPx(0));
        iconHeight = ta.getDimension(29, dpToPx(0));
        iconMargin = ta.getDimension(32, dpToPx(2.5f));
        tabPadding = ta.getDimension(14, dpToPx(10));
        ta.recycle();
    }

    /**
     * Sets the title to indicatorText plus three trailing spaces and adds the view to tabContainer
     * at the fixed size or MATCH_PARENT.
     */
    private void addTab(View v) {
        TextView textView = (TextView) v.findViewById(R.id.tv_tab_title);

        textView.setText(indicatorText + "   ");
        if (useIconFont) {
            textView.setTypeface(FontIconTypeface.getTypeface());
        }

        int heightParam = fixedHeight > 0 ? fixedHeight : LayoutParams.MATCH_PARENT;
        int widthParam = fixedWidth > 0 ? fixedWidth : LayoutParams.MATCH_PARENT;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthParam, heightParam);
        tabContainer.addView(v, params);

    }

    /**
     * Applies the current text and icon settings to child 0, so setters can restyle without
     * inflating again. The title always gets textUnselectColor. All-caps rewrites the text itself,
     * and bold only ever sets fake bold, so switching either off later changes nothing until
     * rebuildTabs resets the text view.
     */
    private void updateTabStyle() {
        View tabView = tabContainer.getChildAt(0);

        tabView.setPadding((int) tabPadding, 0, (int) tabPadding, 0);

        TextView tv_tab_title = (TextView) tabView.findViewById(R.id.tv_tab_title);
        tv_tab_title.setTextColor(textUnselectColor);
        tv_tab_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        if (textAllCaps) {
            tv_tab_title.setText(tv_tab_title.getText().toString().toUpperCase());
        }
        if (textBold) {
            tv_tab_title.getPaint().setFakeBoldText(textBold);
        }

        ImageView iv_tab_icon = (ImageView) tabView.findViewById(R.id.iv_tab_icon);
        if (iconVisible) {
            iv_tab_icon.setVisibility(VISIBLE);
            LinearLayout.LayoutParams uparams = new LinearLayout.LayoutParams(
                    iconWidth > 0 ? (int) iconWidth : LayoutParams.WRAP_CONTENT,
                    iconHeight > 0 ? (int) iconHeight : LayoutParams.WRAP_CONTENT);
            // The margin goes on the side of the icon that faces the title: an icon on the left
            // gets a right margin, on the right a left margin, on the bottom a top margin, and any
            // other gravity (top by default) a bottom margin.
            if (iconGravity == Gravity.LEFT) {
                uparams.rightMargin = (int) iconMargin;
            } else if (iconGravity == Gravity.RIGHT) {
                uparams.leftMargin = (int) iconMargin;
            } else if (iconGravity == Gravity.BOTTOM) {
                uparams.topMargin = (int) iconMargin;
            } else {
                uparams.bottomMargin = (int) iconMargin;
            }
            iv_tab_icon.setLayoutParams(uparams);
        } else {
            iv_tab_icon.setVisibility(GONE);
        }

    }

    /**
     * Takes the span from child 0's left and right edges; with a non-negative indicatorWidth it
     * centres that width instead, so a tab from 0 to 200 px with width 40 gives left 80 and right
     * 120.
     */
    private void updateIndicatorRect() {

        View currentTabView = tabContainer.getChildAt(0);
        float left = currentTabView.getLeft();
        float right = currentTabView.getRight();

        indicatorRect.left = (int) left;
        indicatorRect.right = (int) right;

        if (indicatorWidth < 0) {
        } else {// indicatorWidth大于0时采用固定宽度
            float indicatorLeft = currentTabView.getLeft() + (currentTabView.getWidth() - indicatorWidth) / 2;
            indicatorRect.left = (int) indicatorLeft;
            indicatorRect.right = (int) (indicatorRect.left + indicatorWidth);
        }
    }

    /**
     * Rounds by adding 0.5 before truncating: 10 dp at density 1.5 gives (int) 15.5 = 15.
     * Negatives truncate toward zero, so -1 dp at density 2 gives -1.
     */
    protected int dpToPx(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Same rounding with scaledDensity, which includes the user's font scale: 13 sp at
     * scaledDensity 3 gives 39 px.
     */
    protected int spToPx(float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public float getDividerPadding() {
        return dividerPadding;
    }

    public float getDividerWidth() {
        return dividerWidth;
    }

    public int getIconGravity() {
        return iconGravity;
    }

    public float getIconHeight() {
        return iconHeight;
    }

    public float getIconMargin() {
        return iconMargin;
    }

    public float getIconWidth() {
        return iconWidth;
    }

    public long getIndicatorAnimDuration() {
        return indicatorAnimDuration;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public float getIndicatorCornerRadius() {
        return indicatorCornerRadius;
    }

    public float getIndicatorHeight() {
        return indicatorHeight;
    }

    public float getIndicatorMarginBottom() {
        return indicatorMarginBottom;
    }

    public float getIndicatorMarginLeft() {
        return indicatorMarginLeft;
    }

    public float getIndicatorMarginRight() {
        return indicatorMarginRight;
    }

    public float getIndicatorMarginTop() {
        return indicatorMarginTop;
    }

    public int getIndicatorStyle() {
        return indicatorStyle;
    }

    public float getIndicatorWidth() {
        return indicatorWidth;
    }

    /**
     * Returns the tip view of the current tab layout; a different view is returned after
     * rebuildTabs inflates a new layout.
     */
    public RoundTextView getMsgView() {
        View tabView = tabContainer.getChildAt(0);
        return (RoundTextView) tabView.findViewById(R.id.rtv_msg_tip);
    }

    public int getTextSelectColor() {
        return textSelectColor;
    }

    public int getTextUnselectColor() {
        return textUnselectColor;
    }

    public float getTextsize() {
        return textSize;
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public float getUnderlineHeight() {
        return underlineHeight;
    }

    /**
     * Copies the animated left and right into indicatorRect, re-centres a fixed-width indicator
     * using the current tab's width, then redraws. With bounds.left 100, tab width 200 and width
     * 40, the result is left 180 and right 220.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        View currentTabView = tabContainer.getChildAt(0);
        IndicatorBounds bounds = (IndicatorBounds) animation.getAnimatedValue();
        indicatorRect.left = (int) bounds.left;
        indicatorRect.right = (int) bounds.right;

        // 计算indicatorWidth大于0时的矩形边界
        if (indicatorWidth < 0) {
        } else {
            float offset = (currentTabView.getWidth() - indicatorWidth) / 2;
            float indicatorLeft = bounds.left + offset;
            indicatorRect.left = (int) indicatorLeft;
            indicatorRect.right = (int) (indicatorRect.left + indicatorWidth);
        }

        invalidate();
    }

    /**
     * Draws the divider at the tab's right edge, the underline across tabContainer's width, and
     * then the indicator. Drawing in this ViewGroup's onDraw places them beneath the children.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (isInEditMode()) {
            return;
        }

        final int height = getHeight();
        final int paddingLeft = getPaddingLeft();

        // draw divider
        if (dividerWidth > 0) {
            dividerPaint.setStrokeWidth(dividerWidth);
            dividerPaint.setColor(dividerColor);
            View tabView = tabContainer.getChildAt(0);
            // The divider is inset by dividerPadding at top and bottom, so height 48 with padding
            // 12 draws from y 12 to y 36.
            canvas.drawLine(tabView.getRight(), dividerPadding, tabView.getRight(), height - dividerPadding, dividerPaint);
        }

        if (underlineHeight > 0) {
            underlinePaint.setColor(underlineColor);
            if (underlineGravity == Gravity.BOTTOM) {
                canvas.drawRect(paddingLeft, height - underlineHeight, tabContainer.getWidth() + paddingLeft, height, underlinePaint);
            } else {
                canvas.drawRect(paddingLeft, 0, tabContainer.getWidth() + paddingLeft, underlineHeight, underlinePaint);
            }
        }

        // With animation on, the span is taken from the tab only on the first draw or while the
        // animator is idle, so frames set by onAnimationUpdate are not overwritten.
        if (indicatorAnimEnable) {
            if (firstDraw || !indicatorAnimator.isRunning()) {
                firstDraw = false;
                updateIndicatorRect();
            }
        } else {
            updateIndicatorRect();
        }

        if (indicatorStyle == STYLE_TRIANGLE) {
            // draw indicator triangle
            if (indicatorHeight > 0) {
                indicatorPaint.setColor(indicatorColor);
                indicatorPath.reset();
                // The base lies on the bottom edge across indicatorRect, with the apex
                // indicatorHeight above the midpoint. The halves are divided separately as
                // integers, so left 81 and right 121 put the apex at 40 + 60 = 100.
                indicatorPath.moveTo(paddingLeft + indicatorRect.left, height);
                indicatorPath.lineTo(paddingLeft + indicatorRect.left / 2 + indicatorRect.right / 2,
                        height - indicatorHeight);
                indicatorPath.lineTo(paddingLeft + indicatorRect.right, height);
                indicatorPath.close();
                canvas.drawPath(indicatorPath, indicatorPaint);
            }
        } else if (indicatorStyle == STYLE_BLOCK) {
            // draw indicator block
            if (indicatorHeight < 0) {
                // The derived height is stored in the field, so it is computed on the first draw
                // only: height 48 with 12 px margins gives 24, and that value stays if the view
                // later resizes.
                indicatorHeight = height - indicatorMarginTop - indicatorMarginBottom;
            }

            if (indicatorHeight > 0) {
                // A height of 24, for example, clamps the radius to 12.
                if (indicatorCornerRadius < 0 || indicatorCornerRadius > indicatorHeight / 2) {
                    indicatorCornerRadius = indicatorHeight / 2;
                }

                indicatorDrawable.setColor(indicatorColor);
                indicatorDrawable.setBounds(
                        paddingLeft + (int) indicatorMarginLeft + indicatorRect.left,
                        (int) indicatorMarginTop,
                        (int) (paddingLeft + indicatorRect.right - indicatorMarginRight),
                        (int) (indicatorMarginTop + indicatorHeight)
                );
                indicatorDrawable.setCornerRadius(indicatorCornerRadius);
                indicatorDrawable.draw(canvas);
            }
        } else {
            // draw indicator line
            if (indicatorHeight > 0) {
                indicatorDrawable.setColor(indicatorColor);
                // Bottom gravity anchors the line above the bottom margin; any other gravity
                // places it below the top margin.
                if (indicatorGravity == Gravity.BOTTOM) {
                    indicatorDrawable.setBounds(
                            paddingLeft + (int) indicatorMarginLeft + indicatorRect.left,
                            height - (int) indicatorHeight - (int) indicatorMarginBottom,
                            paddingLeft + indicatorRect.right - (int) indicatorMarginRight,
                            height - (int) indicatorMarginBottom
                    );
                } else {
                    indicatorDrawable.setBounds(
                            paddingLeft + (int) indicatorMarginLeft + indicatorRect.left,
                            (int) indicatorMarginTop,
                            paddingLeft + indicatorRect.right - (int) indicatorMarginRight,
                            (int) indicatorHeight + (int) indicatorMarginTop
                    );
                }
                indicatorDrawable.setCornerRadius(indicatorCornerRadius);
                indicatorDrawable.draw(canvas);
            }
        }
    }

    /**
     * Wraps the superclass state in a Bundle under "instanceState"; onRestoreInstanceState unwraps
     * the same key and passes a non-Bundle state through unchanged.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            state = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * Discards the current tab view and inflates the layout for iconGravity (left, right, bottom,
     * otherwise top), then restyles it. Margins set by setMsgMargin are lost with the old view, so
     * set them again afterwards.
     */
    public void rebuildTabs() {
        tabContainer.removeAllViews();

//        根据图标的位置选择不同的xml布局
        if (iconGravity == Gravity.LEFT) {
//          传递布局xml
            addTab(View.inflate(context, R.layout.layout_tab_left_iconfont, null));
        } else if (iconGravity == Gravity.RIGHT) {
            addTab(View.inflate(context, R.layout.layout_tab_right_iconfont, null));
        } else if (iconGravity == Gravity.BOTTOM) {
            addTab(View.inflate(context, R.layout.layout_tab_bottom_iconfont, null));
        } else {
            addTab(View.inflate(context, R.layout.layout_tab_top_iconfont, null));
        }
        updateTabStyle();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerPadding(float dividerPadding) {
        // Dimension setters take dp (text size takes sp) and store pixels, while the getters
        // return pixels. Passing a getter's result back into a setter scales it twice: at density
        // 2, a width of 4 px read back and set again becomes 8 px.
        this.dividerPadding = dpToPx(dividerPadding);
        invalidate();
    }

    public void setDividerWidth(float dividerWidth) {
        this.dividerWidth = dpToPx(dividerWidth);
        invalidate();
    }


    /**
     * A new icon gravity needs a different layout, so this setter rebuilds rather than restyles.
     */
    public void setIconGravity(int iconGravity) {
        this.iconGravity = iconGravity;
        rebuildTabs();
    }

    public void setIconHeight(float iconHeight) {
        this.iconHeight = dpToPx(iconHeight);
        updateTabStyle();
    }

    public void setIconMargin(float iconMargin) {
        this.iconMargin = dpToPx(iconMargin);
        updateTabStyle();
    }

    public void setIconVisible(boolean iconVisible) {
        this.iconVisible = iconVisible;
        updateTabStyle();
    }

    public void setIconWidth(float iconWidth) {
        this.iconWidth = dpToPx(iconWidth);
        updateTabStyle();
    }

    public void setIndicatorAnimDuration(long indicatorAnimDuration) {
        // These setters only store the value and do not invalidate, so a visible change waits for
        // the next redraw.
        this.indicatorAnimDuration = indicatorAnimDuration;
    }

    public void setIndicatorAnimEnable(boolean indicatorAnimEnable) {
        this.indicatorAnimEnable = indicatorAnimEnable;
    }

    public void setIndicatorBounceEnable(boolean indicatorBounceEnable) {
        this.indicatorBounceEnable = indicatorBounceEnable;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorCornerRadius(float indicatorCornerRadius) {
        this.indicatorCornerRadius = dpToPx(indicatorCornerRadius);
        invalidate();
    }

    public void setIndicatorHeight(float indicatorHeight) {
        this.indicatorHeight = dpToPx(indicatorHeight);
        invalidate();
    }

    public void setIndicatorMargin(float indicatorMarginLeft, float indicatorMarginTop, float indicatorMarginRight, float indicatorMarginBottom) {
        this.indicatorMarginLeft = dpToPx(indicatorMarginLeft);
        this.indicatorMarginTop = dpToPx(indicatorMarginTop);
        this.indicatorMarginRight = dpToPx(indicatorMarginRight);
        this.indicatorMarginBottom = dpToPx(indicatorMarginBottom);
        invalidate();
    }

    /**
     * Only the style changes; the defaults that readAttributes derived from the style are not
     * recomputed.
     */
    public void setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
        invalidate();
    }

    /**
     * Rebuilds so the new title, with its trailing spaces, goes through addTab and updateTabStyle.
     */
    public void setIndicatorText(String indicatorText) {
        this.indicatorText = indicatorText;
        rebuildTabs();

    }

    public void setIndicatorTipNum(int indicatorTipNum) {
        this.indicatorTipNum = indicatorTipNum;
    }

    public void setIndicatorWidth(float indicatorWidth) {
        this.indicatorWidth = dpToPx(indicatorWidth);
        invalidate();
    }

    /**
     * Positions the message tip and sets its background to the tab_txt_selt colour. With top or
     * bottom icons the left margin is leftPadding dp and the top margin 6 px. With side icons and
     * a fixed height, the tip is centred against the taller of text and icon and raised by
     * topPadding: fixedHeight 100, text 30 and icon 25 give 35 px minus topPadding. Without a
     * fixed height the top margin is topPadding dp. Does nothing if the layout has no tip view.
     */
    public void setMsgMargin(float leftPadding, float topPadding) {
        View tabView = tabContainer.getChildAt(0);
        RoundTextView tipView = (RoundTextView) tabView.findViewById(R.id.rtv_msg_tip);
        if (tipView != null) {
            tipView.setBackgroundColor(getResources().getColor(R.color.tab_txt_selt));

            TextView tab_title = (TextView) tabView.findViewById(R.id.tv_tab_title);

            textPaint.setTextSize(textSize);
            textPaint.measureText(tab_title.getText().toString());
            // Title line height at textSize, computed as descent minus ascent.
            float textHeight = textPaint.descent() - textPaint.ascent();


            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tipView.getLayoutParams();

            float iconheight = iconHeight;
            if (iconVisible) {
                // A visible icon with no height set counts as 25 px in the centring.
                iconheight = iconheight > 0 ? iconheight : 25;
                float iconWidth = this.iconMargin;
            }
            if (iconGravity == Gravity.TOP || iconGravity == Gravity.BOTTOM) {
                lp.leftMargin = dpToPx(leftPadding);
                lp.topMargin = 6;
            } else {
                lp.leftMargin = dpToPx(leftPadding);
                lp.topMargin = fixedHeight > 0 ? (int) (fixedHeight - Math.max(textHeight, iconheight)) / 2 - dpToPx(topPadding) : dpToPx(topPadding);
            }
            tipView.setLayoutParams(lp);

        }
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }


    public void setTextAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;
        updateTabStyle();
    }

    public void setTextBold(boolean textBold) {
        this.textBold = textBold;
        updateTabStyle();
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        updateTabStyle();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.textUnselectColor = textUnselectColor;
        updateTabStyle();
    }

    public void setTextsize(float textsize) {
        this.textSize = spToPx(textsize);
        updateTabStyle();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineHeight(float underlineHeight) {
        this.underlineHeight = dpToPx(underlineHeight);
        invalidate();
    }

}
