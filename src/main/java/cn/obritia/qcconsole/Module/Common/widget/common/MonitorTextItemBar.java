/*
 * Lays out one monitor row of three children: a fixed-width title on the left, a fixed-width value
 * text at the right with a 32dp right margin, and a 10dp-high MonitorCircularBar stretched between
 * them. The bar's placement depends on the ids given to the title and value views, which
 * RelativeLayout uses to resolve its right-of and left-of rules. Setting a value with its unit
 * updates the value text and passes the number on to the bar.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

public class MonitorTextItemBar extends RelativeLayout {
	private TextView titleView, valueView;
	private MonitorCircularBar bar;

	public MonitorTextItemBar(Context context) {
		super(context);
		initLayout();
	}

	public MonitorTextItemBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	private void initLayout() {
		titleView = createTitleView();
		bar = createBar();
		valueView = createValueView();
		
		// These params replace the ones set inside createTitleView, so the 100dp width comes from
		// the setWidth call rather than from those params.
		LayoutParams titleParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
		titleParams.leftMargin = QcViewUtil.dpToPx(getContext(), 8.0f);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		addView(titleView, titleParams);
		
		LayoutParams valueParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
		valueParams.leftMargin = QcViewUtil.dpToPx(getContext(), 8.0f);
		valueParams.rightMargin = QcViewUtil.dpToPx(getContext(), 32.0f);
		valueParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		addView(valueView, valueParams);
		
		LayoutParams barParams = new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		barParams.leftMargin = QcViewUtil.dpToPx(getContext(), 8.0f);
		barParams.rightMargin = QcViewUtil.dpToPx(getContext(), 8.0f);
		// RIGHT_OF and LEFT_OF find their anchors only through the ids set in createTitleView and
		// createValueView. Those ids must stay unique within this layout for the bar to sit
		// between the two texts.
		barParams.addRule(RelativeLayout.RIGHT_OF, titleView.getId());
		barParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		barParams.addRule(RelativeLayout.LEFT_OF, valueView.getId());
		addView(bar, barParams);
		
	}
	
	
	
	private TextView createTitleView() {
		TextView titleView = new TextView(getContext());

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(QcViewUtil.dpToPx(getContext(), 100), LinearLayout.LayoutParams.FILL_PARENT);
		titleView.setGravity(Gravity.RIGHT);
		titleView.setTextColor(ResourceUtils.getColor(R.color.qc_text_color_white));
		titleView.setTextSize(13);
		titleView.setSingleLine(true);
		// setWidth fixes the width at 100dp in pixels and keeps it under the wrap-content params
		// from initLayout. Right gravity pushes the title text toward the bar.
		titleView.setWidth(QcViewUtil.dpToPx(getContext(), 100));
		titleView.setLayoutParams(params);
		titleView.setId(R.id.monitor_texitembar_title_id);
		return titleView;
	}

	private TextView createValueView() {
		TextView valueView = new TextView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(QcViewUtil.dpToPx(getContext(), 50), LinearLayout.LayoutParams.FILL_PARENT);
		valueView.setGravity(Gravity.LEFT);
		// This keeps the width at 50dp, whatever the wrap-content params given in initLayout.
		valueView.setWidth(QcViewUtil.dpToPx(getContext(), 50));
		valueView.setTextColor(ResourceUtils.getColor(R.color.qc_text_color_white));
		valueView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		valueView.setTextSize(13);
		valueView.setSingleLine(true);
		valueView.setLayoutParams(params);
		valueView.setId(R.id.monitor_texitembar_value_id);
		return valueView;
	}

	private MonitorCircularBar createBar() {
		MonitorCircularBar bar = new MonitorCircularBar(getContext());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, QcViewUtil.dpToPx(getContext(), 10));
		bar.setHeight(QcViewUtil.dpToPx(getContext(), 10));
		bar.setId(R.id.monitor_texitembar_bar_id);
		bar.setGravity(Gravity.LEFT);
		bar.setLayoutParams(params);
		return bar;
	}

	
	/**
	 * Only the bar is updated; the value text keeps its previous content.
	 */
	public void setProgreedBarValue(float value) {
		bar.setProgreedBarValue(value);
	}

	public void setProgressBarTitle(CharSequence title) {
		titleView.setText(title);
	}
	
	/**
	 * The float is appended with Java's default formatting: 12.5f with "MB/s" shows "12.5MB/s",
	 * and 40f with "%" shows "40.0%". The same number then goes to the bar.
	 */
	public void setProgressedValue(float value, String unit) {
		valueView.setText(value + unit);
		setProgreedBarValue(value);
	}
}
