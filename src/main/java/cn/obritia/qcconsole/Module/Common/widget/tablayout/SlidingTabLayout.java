/*
 * setViewPager builds one FrameLayout per title, with the title TextView as child 0 and a hidden
 * badge TextView as child 1. The other methods reach these views by those indexes. The layout
 * registers itself as the pager's page listener, so every page change runs onPageSelected, which
 * moves currentTab, recolours the titles, centres the tab and tells the OnTabChangeListener.
 * onDraw paints a 2 dp underline under the child at currentTab. setViewPager must run before
 * setCurrentTab, because viewPager is null until then.
 */
package cn.obritia.qcconsole.Module.Common.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconTypeface;
import cn.obritia.qcconsole.Module.Common.widget.tablayout.listener.OnTabChangeListener;
import cn.obritia.qcconsole.R;

/**
 * Scrollable strip of tabs over a ViewPager: one tab per page, titles in the icon font (they start
 * with an icon glyph), an underline below the selected tab and an optional count badge per tab.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int selectedColor;
    private final int unselectedColor = Color.GRAY;
    private ViewPager viewPager;
    private OnTabChangeListener tabChangeListener;
    private int currentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the tab container to the scroll view's width, so weighted tabs fill the strip
        // when they fit in it.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this call the indicator underline would
        // never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        selectedColor = getResources().getColor(R.color.tab_txt_selt);
        indicatorPaint.setColor(selectedColor);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Tab titles come from the adapter's page titles.
     */
    public void setViewPager(ViewPager viewPager) {
        // The pager needs its adapter before this call; getAdapter() is used without a null check.
        PagerAdapter adapter = viewPager.getAdapter();
        String[] titles = new String[adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A page with no title gets an empty tab rather than no tab, which keeps tab indexes
            // equal to page indexes.
            titles[i] = title == null ? "" : title.toString();
        }
        setViewPager(viewPager, titles);
    }

    /**
     * One title per page, in page order.
     */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        this.viewPager = viewPager;
        // Removing first keeps repeated setViewPager calls from registering this listener twice,
        // which would run onPageSelected twice for each change.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // Binding again rebuilds every tab from the new titles.
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // Width 0 with weight 1 shares the container's width equally: 3 tabs in 900 px get 300
            // px each.
            tabsContainer.addView(createTab(i, titles[i]),
                    new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // onPageSelected is not called for the page that is already showing, so the start tab is
        // read from the pager.
        currentTab = viewPager.getCurrentItem();
        updateTabStyles();
    }

    private View createTab(final int position, String title) {
        FrameLayout tab = new FrameLayout(getContext());
        int padding = dpToPx(10);
        tab.setPadding(padding, 0, padding, 0);
        // The title must be child 0 of the tab; updateTabStyles reads it by that index.
        TextView titleView = new TextView(getContext());
        titleView.setTypeface(FontIconTypeface.getTypeface());
        titleView.setText(title);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The badge must be child 1 of the tab; showBadge reads it by that index.
        TextView badgeView = new TextView(getContext());
        GradientDrawable badgeBackground = new GradientDrawable();
        badgeBackground.setColor(Color.RED);
        badgeBackground.setCornerRadius(dpToPx(8));
        badgeView.setBackground(badgeBackground);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setMinWidth(dpToPx(16));
        badgeView.setPadding(dpToPx(4), 0, dpToPx(4), 0);
        badgeView.setVisibility(GONE);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, dpToPx(16), Gravity.TOP | Gravity.RIGHT);
        badgeParams.topMargin = dpToPx(4);
        tab.addView(badgeView, badgeParams);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only changes the pager's page; styling, scrolling and the listener then
                // follow through onPageSelected.
                viewPager.setCurrentItem(position);
            }
        });
        return tab;
    }

    /**
     * The pager keeps the index within its pages.
     */
    public void setCurrentTab(int index) {
        viewPager.setCurrentItem(index);
    }

    public void setOnTabchangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    /**
     * Shows count on the tab at index; 0 or less hides the badge.
     */
    public void showBadge(int index, int count) {
        // An index with no tab is ignored and throws nothing.
        if (index < 0 || index >= tabsContainer.getChildCount()) {
            return;
        }
        TextView badgeView = (TextView) ((FrameLayout) tabsContainer.getChildAt(index)).getChildAt(1);
        // The text is set even for counts of 0 or less, though the badge is then hidden.
        badgeView.setText(String.valueOf(count));
        badgeView.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView titleView = (TextView) ((FrameLayout) tabsContainer.getChildAt(i)).getChildAt(0);
            titleView.setTextColor(i == currentTab ? selectedColor : unselectedColor);
        }
        // currentTab may have moved, so the strip is redrawn to move the underline.
        invalidate();
    }

    private void scrollToCurrentTab() {
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            // Centres the tab: with a 1080 px strip and a 300 px tab at left 1200, this scrolls to
            // 1200 - 390 = 810. HorizontalScrollView keeps the target within its scroll range, so
            // tabs near either end stop at the edge.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            // The rect uses the tab's own left and right, so it spans that tab's width and moves
            // with the tabs as the strip scrolls; it fills the bottom 2 dp of the strip.
            canvas.drawRect(tab.getLeft(), getHeight() - dpToPx(2), tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabStyles();
        scrollToCurrentTab();
        if (tabChangeListener != null) {
            // Runs after the restyle and scroll, for tab taps, swipes and setCurrentTab alike.
            tabChangeListener.onTabChanged(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private int dpToPx(float dp) {
        // Rounds half up: 2 dp at density 2.75 is 5.5 + 0.5 = 6 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
