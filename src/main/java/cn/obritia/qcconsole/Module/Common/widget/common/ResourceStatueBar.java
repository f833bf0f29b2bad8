/*
 * Builds a horizontal status bar with three children in order: a fixed-width, right-aligned label,
 * a status image, and a status text. Each constructor loads the default drawable before initViews,
 * because createImageView reads imageDrawable. initViews leaves the label empty. setStatueInfo
 * updates the text, its color and the image together, and the getters let callers change the inner
 * views directly.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

/**
 * 状态栏：标签 | 状态图片 | 状态文字
 *   _____________
 *  |   | + | xxxx|
 *  |___|___|_____|
 *
 */
public class ResourceStatueBar extends LinearLayout {

	private TextView labelView;
	private TextView statueTitleView;
	private ImageView statueImage;
	private int textSize = 12;

	private int titleColor = ResourceUtils.getColor(2131493159);
	private String titleText = ResourceUtils.getString(2131166474);
	/**
	 * Left null by field initialization; each constructor sets it before initViews.
	 */
	private Drawable imageDrawable = null;

	public ResourceStatueBar(Context context) {
		super(context);
        // API 21 and above use the overload that takes a theme, passed null here; older versions
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= 21) {
            imageDrawable = getContext().getResources().getDrawable(2130837784, null);
        } else {
            imageDrawable = getContext().getResources().getDrawable(2130837784);
        }
		initViews();
	}

	public ResourceStatueBar(Context context, AttributeSet attrs) {
		super(context, attrs);
        if (Build.VERSION.SDK_INT >= 21) {
            imageDrawable = getContext().getResources().getDrawable(2130837784, null);
        } else {
            imageDrawable = getContext().getResources().getDrawable(2130837784);
        }
		initViews();
	}

	/**
	 * init views
	 */
	private void initViews() {
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER);

		// The label is 35 dp wide and right-aligned, and initViews gives it no text.
		labelView = createTextView();
		labelView.setGravity(Gravity.RIGHT);
		labelView.setWidth(QcViewUtil.dpToPx(getContext(), 35f));
		statueTitleView = createTextView();
		statueTitleView.setText(titleText);
		// The status text's color replaces the default from createTextView.
		statueTitleView.setTextColor(titleColor);

		statueImage = createImageView();

		// The order of addView sets the left-to-right order: label, image, status text.
		this.addView(labelView);
		this.addView(statueImage);
		this.addView(statueTitleView);
	}

	private TextView createTextView() {
		LinearLayout.LayoutParams contentTextParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView titleView = new TextView(getContext());
		// Default gray-scale color and 12 sp size shared by both text children.
		titleView.setTextColor(getResources().getColor(2131493155));
		titleView.setTextSize(textSize ) ;
		titleView.setSingleLine(true);
		titleView.setLayoutParams(contentTextParam);
		return titleView;
	}

	private ImageView createImageView() {
		LinearLayout.LayoutParams contentTextParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 2 dp on each side keeps the image apart from both labels.
		contentTextParam.leftMargin = QcViewUtil.dpToPx(getContext(), 2f);
		contentTextParam.rightMargin = QcViewUtil.dpToPx(getContext(), 2f);
		ImageView iconView = new ImageView(getContext());
        if (Build.VERSION.SDK_INT >= 21) {
            iconView.setImageDrawable(imageDrawable);
        } else {
            iconView.setImageDrawable(imageDrawable);
        }
		iconView.setLayoutParams(contentTextParam);
		return iconView;
	}

	public ImageView getStatueImg() {
		return statueImage;
	}

	public TextView getStatueTitleTv() {
		return statueTitleView;
	}

	public void setImageDrable(Drawable imageDrawable) {
		// The drawable is stored and applied immediately.
		this.imageDrawable = imageDrawable;
		statueImage.setImageDrawable(this.imageDrawable);
	}

	public void setStatueInfo(int textColor, String text, Drawable imageDrawable) {
		// Text and color are updated before the image.
		setStatueTitleColor(textColor, text);
		setImageDrable(imageDrawable);
	}

	public void setStatueTitleColor(int textColor, String text) {
		// Only the status text changes; the label keeps its color.
		this.titleColor = textColor;
		statueTitleView.setTextColor(textColor);
		statueTitleView.setText(text);
	}
}
