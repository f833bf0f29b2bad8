/*
 * Builds a tile with a circular font icon centred at the top and, below it, a vertical container
 * holding a title and a description line. init creates the children from a ViewStyle, making a
 * default one from the context when none is set. updateLayoutSize then fixes the minimum width at
 * 125 dp and the minimum height at the icon height plus the measured info height plus 4 dp.
 * setAttribute swaps the ViewStyle and rebuilds every child. setIconText, setIconcColor and
 * setTitleDesc write into the current ViewStyle and also update the live views.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.style.ViewStyle;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.CircleDrawableFontIconView;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

/**
 * 资源图标项：圆形图标、标题与描述
 */
public class ResourceIconItem extends RelativeLayout {

    /**
     * Free-form tag kept for callers; layout never reads it.
     */
    private String itemTag;
    private LinearLayout infoContainer;
    private CircleDrawableFontIconView iconBackgroundView;
    private TextView titleView, descView;
    /**
     * Computed during field initialization, after super has set the context. 125 dp is both the
     * info container's width and the tile's minimum width.
     */
    private int itemWidth = QcViewUtil.dpToPx(getContext(), 125f);
    private int itemHeight;
    private int iconBackgroundViewHeight;
    private DisplayMetrics displayMetrics = null;
    private ViewStyle viewStyle;
    /**
     * Lower bound for the icon's text size.
     */
    private int minIconTextSize = 30;

    /**
     * Constructs a new instance of resource icon item
     *
     * @param context the context reference
     */
    public ResourceIconItem(Context context) {
        super(context);
        init();
    }

    /**
     * Constructs a new instance of resource icon item
     *
     * @param context the context reference
     * @param attrs   the attributes of xml tag that is inflating the view.
     */
    public ResourceIconItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * init view resourceIconItem
     */
    private void init() {
        // On first init a default style is created; after setAttribute the supplied style is kept,
        // unless it is null.
        if (null == viewStyle) {
            viewStyle = new ViewStyle(getContext());
        }
        if (null == displayMetrics) {
            displayMetrics = this.getContext().getResources().getDisplayMetrics();
        }
        // The icon is created first so its id exists before the info container's BELOW rule refers
        // to it.
        iconBackgroundView = createIconView();

        infoContainer = createInfoContainer();
        setupInfoContainer();
        // A square of rowHeight dp. Passing these params to addView replaces the LinearLayout
        // params set inside createIconView.
        RelativeLayout.LayoutParams iconLayoutParams = new LayoutParams(QcViewUtil.dpToPx(getContext(), viewStyle.rowHeight), QcViewUtil.dpToPx(getContext(), viewStyle.rowHeight));

        iconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        iconLayoutParams.bottomMargin = QcViewUtil.dpToPx(getContext(), 2f);

        this.addView(iconBackgroundView, iconLayoutParams);

        RelativeLayout.LayoutParams infoLayoutParams = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
        infoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        infoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The container is both pinned to the bottom and placed below the icon, so it fills the
        // space under the icon.
        infoLayoutParams.addRule(RelativeLayout.BELOW, iconBackgroundView.getId());
        this.addView(infoContainer, infoLayoutParams);
        updateLayoutSize();
    }

    /**
     * setup info
     */
    private void setupInfoContainer() {
        // Clearing first means repeated calls never stack extra title and description lines.
        infoContainer.removeAllViews();
        titleView = createTitleView();
        descView = createDescView();
        infoContainer. addView(titleView);
        infoContainer. addView(descView);
    }

    /**
     * create icon item
     *
     * @return fonticon
     */
    private CircleDrawableFontIconView createIconView() {
        CircleDrawableFontIconView iconView = new CircleDrawableFontIconView(getContext());
        iconView.setViewBackgroundColor(viewStyle.titleColor);
        iconView.setText(viewStyle.title);
        // getDimension returns pixels, but setTextSize below reads the value as sp. Values under
        // 30 are raised to 30, so 24 becomes 30 and 40 stays 40.
        float fontSize = ResourceUtils.getDimension(viewStyle.backgroundResId );
        iconView.setTextSize(fontSize < minIconTextSize ? minIconTextSize : fontSize);
        // A fixed id lets the BELOW rule in init find the icon inside this tile.
        iconView.setId(R.id.resource_icon_id);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(QcViewUtil.dpToPx(getContext(), viewStyle.rowHeight), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ResourceUtils.getDimensionPixelSize(2131230896);
        layoutParams.gravity = Gravity.CENTER;
        iconView.setLayoutParams(layoutParams);
        return iconView;
    }

    /**
     * create info container
     *
     * @return info container
     */
    private LinearLayout createInfoContainer() {
        LinearLayout infoContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        infoContainer.setOrientation(LinearLayout.VERTICAL);
        infoContainer.setLayoutParams(layoutParams);
        infoContainer.setId(R.id.resource_linear_id);
        return infoContainer;
    }

    /**
     * update layout size
     */
    public void updateLayoutSize() {
        iconBackgroundViewHeight = QcViewUtil.dpToPx(getContext(), viewStyle.rowHeight);
        // Measured with AT_MOST screen bounds to get its natural height before any layout pass.
        infoContainer.measure(MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, MeasureSpec.AT_MOST));
        // At a density of 2 with a rowHeight of 50 dp, the icon is 100 px; an info height of 60 px
        // plus 4 dp (8 px) gives 168.
        itemHeight = iconBackgroundViewHeight +
                infoContainer.getMeasuredHeight() + QcViewUtil.dpToPx(getContext(), 4f);
        setMinimumHeight(itemHeight);
        setMinimumWidth(itemWidth);
    }

    /**
     * create title view
     */
    public TextView createTitleView() {
        TextView titleView = new TextView(getContext());
        titleView.setText(viewStyle.defaultTitle );
        titleView.setGravity(Gravity.CENTER);
        // The title uses the small text size and the description the large one, so the description
        // is the more prominent line.
        titleView.setTextSize(viewStyle.smallTextSize );
        titleView.setTextColor(viewStyle.contentColor );
        titleView.setSingleLine(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        titleView.setLayoutParams(params);
        return titleView;
    }

    /**
     * create desc view
     */
    public TextView createDescView() {
        TextView descView = new TextView(getContext());
        descView.setText(viewStyle.keyText );
        descView.setGravity(Gravity.CENTER);
        descView.setTextSize(viewStyle.largeTextSize );
        descView.setTextColor(viewStyle.hintColor );
        descView.setSingleLine(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        descView.setLayoutParams(params);
        return descView;
    }

    public CircleDrawableFontIconView getIconBackgroudView() {
        return iconBackgroundView;
    }

    public int getIconBackgroudViewHeight() {
        return iconBackgroundViewHeight;
    }

    public LinearLayout getInfoContainer() {
        return infoContainer;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public String getItemTag() {
        return itemTag;
    }


    public int getItemWidth() {
        return itemWidth;
    }


    /**
     * Every child is replaced, so views obtained earlier from the getters are detached from this
     * tile afterwards.
     */
    public void setAttribute(ViewStyle attribute) {
        this.viewStyle = attribute;
        this.removeAllViews();
        init();
    }


    public void setIconText(CharSequence iconText) {
        // The text is written into the current ViewStyle object itself, which is the caller's
        // object if it came through setAttribute.
        this.viewStyle.title = iconText ;
        iconBackgroundView.setText(iconText);
    }


    public void setIconcColor(int iconcColor, int iconTextColor) {
        // The icon background and its text color are stored in the style and applied to the live
        // icon.
        this.viewStyle.subtitleColor = iconTextColor;
        this.viewStyle.titleColor = iconcColor;
        iconBackgroundView.setViewBackgroundColor(iconcColor);
        iconBackgroundView.setTextColor(iconTextColor);
    }

    public void setItemTag(String stringValue) {
        this.itemTag = stringValue;
    }

    public void setTitleDesc(CharSequence titleDesc) {
        if (viewStyle == null) {
            viewStyle = new ViewStyle(getContext());
        }
        // The title is stored in the style even before the title view exists, so a later rebuild
        // picks it up.
        this.viewStyle.defaultTitle = titleDesc ;
        if (titleView  != null) {
            titleView.setText(titleDesc);
        }
    }
}
