/*
 * Builds one monitor row in code: a title text on the left and, at the right edge, a coloured
 * rectangle bar with a bold value text drawn over it, with all widths given in dp. Each reported
 * value goes both to the bar, which picks its colour from it, and to the value text, which shows
 * the number followed by its unit. Changing the widths tears down and rebuilds all three children,
 * so the title and value must be set again afterwards.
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

public class MonitorRectTextBar extends RelativeLayout {
	/**
	 * Widths are in dp and become pixels only when initLayout runs, so a later change takes effect
	 * only through setWidths.
	 */
	private float titleWidth = 65;
	private float barWidth = 35;
	private float valueWidth = 30;
	private TextView titleView, valueView;
	private MonitorRectangleBar bar;
	private String unit = "%";

	public MonitorRectTextBar(Context context) {
		this(context, null);
	}

	public MonitorRectTextBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	private void initLayout() {
		LayoutParams params = new LayoutParams(QcViewUtil.dpToPx(getContext(), titleWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		
		titleView = createTitleView();
		addView(titleView, params);
		
		LayoutParams bParams = new LayoutParams(QcViewUtil.dpToPx(getContext(),barWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
		bParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		bParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		
		bar = createBar();
		valueView = createValueView();
		
		// Bar and value text get the same right-aligned, vertically centred params, so both fill
		// the same barWidth-wide area and the value text, added later, draws on top of the bar.
		addView(bar, bParams);
		addView(valueView, bParams);
	}

	private TextView createTitleView() {
		TextView titleView = new TextView(getContext());

		 LinearLayout.LayoutParams	params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleView.setBackgroundColor(getResources().getColor(R.color.transparent));
		titleView.setGravity(Gravity.LEFT);
		titleView.setTextColor(getResources().getColor(R.color.qc_text_color_white));
		titleView.setTextSize(12);
		titleView.setId(ResourceUtils.getIdFromName("create_view_id"));
		titleView.setSingleLine(true);
		titleView.setLayoutParams(params);
		return titleView;
	}

	private TextView createValueView() {
		TextView valueView = new TextView(getContext());

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(QcViewUtil.dpToPx(getContext(), valueWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
		valueView.setBackgroundColor(getResources().getColor(R.color.transparent));
		valueView.setGravity(Gravity.CENTER);
		valueView.setTextColor(getResources().getColor(R.color.qc_text_color_red));
		valueView.setTextSize(12);
		valueView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		valueView.setSingleLine(true);
		valueView.setLayoutParams(params);
		return valueView;
	}

	private MonitorRectangleBar createBar() {
		MonitorRectangleBar bar = new MonitorRectangleBar(getContext());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
		QcViewUtil.dpToPx(getContext(), valueWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
		bar.setLayoutParams(params);
		return bar;
	}
	
	/**
	 * Every child is recreated here, so any title or value text set before this call is lost and
	 * the new views must be filled again.
	 */
	public void setWidths(int titleWidth, int barWidth, int valueWidth) {
		this.titleWidth = titleWidth;
		this.barWidth = barWidth;
		this.valueWidth = valueWidth;
		this.removeAllViews();
		this.initLayout();
	}

	/**
	 * The float is appended with Java's default formatting, so 42f shows as "42.0%" and 87.5f as
	 * "87.5%".
	 */
	public void setProgreedBarValue(float value) {
		bar.setProgreedBarValue(value, "%");
		valueView.setText(value+"%");
	}
	
	public void setProgreedBarValue(float value, String unit) {
		bar.setProgreedBarValue(value, unit);
		// For example, 3.5f with "MB" shows "3.5MB". With any unit other than "%", the bar keeps
		// its first level colour whatever the number.
		valueView.setText(value+unit);
		this.unit = unit;
	}

	public void setProgressBarTitle(CharSequence title) {
		titleView.setText(title);
	}
}
