/*
 * Fills each consumption overview row of the balance_item layout from a HashMap item. A row shows
 * a title, a money icon tinted by the item's color resource and, when present, a bold money
 * amount. Backgrounds alternate by position, and the item map is stored as the view's tag after
 * binding.
 */
package cn.obritia.qcconsole.Module.Home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconView;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverviewConsumptionAdapter extends BuzTypeAdapter{
	/**
	 * Activity whose Resources supply the row drawables and the icon tint.
	 */
	private final HomeOverviewConsumptionActivity activity;
	public OverviewConsumptionAdapter(HomeOverviewConsumptionActivity hoc, Context context, List items) {
		super(context, items);
		activity = hoc;
	}

	@Override
	public View createItemView(int position, View view, ViewGroup parent) {

		if(view == null ){
			setInflater(LayoutInflater.from(getContext()));
			view = getInflater().inflate(R.layout.balance_item, null, false);
		}

		// setBackground needs API 16; odd positions use row_odd and even ones row_even.
		if (Build.VERSION.SDK_INT >= 16){
			if( position % 2 != 0 ){
				view.setBackground(activity.getResources().getDrawable(R.drawable.row_odd));
			} else {
				view.setBackground(activity.getResources().getDrawable(R.drawable.row_even));
			}
		}

        TextView tView = (TextView)view.findViewById(R.id.tv_consumption_title);
		TextView tvView = (TextView)view.findViewById(R.id.tv_balance_value);
		FontIconView ivView = (FontIconView)view.findViewById(R.id.fi_char_icon);
		
		@SuppressWarnings("unchecked")
		Map<String, Object> info = (HashMap<String, Object>) super.getItem(position);
		// Rows without "balance_value" get an empty value view.
		if( info.get("balance_value") != null){
			// The view is made visible again because a recycled row may come back in another
			// state.
			tvView.setVisibility(View.VISIBLE);
			// balance_value arrives as a String; parseFloatSafe converts it to a float and
			// formatMoney renders it, so "12.5" appears in the app's money format. Bold comes from
			// both the typeface and the fake-bold paint flag.
			tvView.setText(TextFormatUtil.formatMoney(TextFormatUtil.parseFloatSafe((String) info.get("balance_value"))));
			tvView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			tvView.getPaint().setFakeBoldText(true);
		} else {
			tvView.setText("");
		}
		
        tView.setText(info.get("item_title").toString());
        tView.setVisibility(View.VISIBLE);
        ivView.setTextColor(activity.getResources().getColor((Integer)info.get("item_color")));
        // Every row uses the same font_money glyph; only its color changes per item.
        ivView.setText(ResourceUtils.getString(R.string.font_money));
        ivView.setVisibility(View.VISIBLE);
		// The item map is attached as the tag so that code holding the row view can reach its
		// data.
		view.setTag(info);
		return view;
	}
}
