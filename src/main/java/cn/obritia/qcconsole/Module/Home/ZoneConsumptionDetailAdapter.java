/*
 * Binds zone consumption detail rows from HashMap items into the balance_item layout with its
 * balance icon hidden. Each row shows a short title and, when present, a bold money amount.
 * Backgrounds alternate by position, using the host activity's resources.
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
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import java.util.HashMap;
import java.util.List;

public class ZoneConsumptionDetailAdapter extends BuzTypeAdapter {
	
	private final HomeZoneConsumptionDetailActivity activity; 
	
	public ZoneConsumptionDetailAdapter(HomeZoneConsumptionDetailActivity hzc, Context context, List items) {
		super(context, items);
		activity = hzc;
	}

	@Override
	public View createItemView(int position, View view, ViewGroup parent) {

		if(view == null ){
			setInflater(LayoutInflater.from(getContext()));
			view = getInflater().inflate(R.layout.balance_item, null, false);
			// The icon is hidden only at inflation, and no other code here touches it, so recycled
			// views stay hidden.
			view.findViewById(R.id.fi_balance_icon).setVisibility(View.INVISIBLE);
		}

    	// setBackground needs API 16; odd positions use row_odd and even ones row_even.
    	if (Build.VERSION.SDK_INT >= 16){
			if( position % 2 != 0 ){
				view.setBackground(activity.getResources().getDrawable(R.drawable.row_odd));
			} else {
				view.setBackground(activity.getResources().getDrawable(R.drawable.row_even));
			}
		}

        TextView tItemView = (TextView)view.findViewById(R.id.tv_item_shortname);
		TextView tvView = (TextView)view.findViewById(R.id.tv_balance_value);
		
		@SuppressWarnings("unchecked")
		HashMap<String, Object> info = (HashMap<String, Object>) super.getItem(position);
		// balance_value is a numeric String that parseFloatSafe converts and formatMoney renders;
		// a row without it skips this block.
		if( info.get("balance_value") != null){
			tvView.setVisibility(View.VISIBLE);
			tvView.setText(TextFormatUtil.formatMoney(TextFormatUtil.parseFloatSafe((String) info.get("balance_value"))));
			tvView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			tvView.getPaint().setFakeBoldText(true);
		}
		// item_title is read through toString, so any stored object type is accepted.
		tItemView.setText(info.get("item_title").toString());
		tItemView.setVisibility(View.VISIBLE);

		return view;
	}
}
