/*
 * Renders alarm-policy rows from Map items read directly out of the fragment's items list. Each
 * row has a colored status badge, a description built from meter, condition and threshold strings,
 * and the consecutive-period count. The status string picks both the badge label and its color.
 * One zookeeper case replaces the built description with a fixed translated text. Backgrounds
 * alternate by row position.
 */
package cn.obritia.qcconsole.Module.Home;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

import java.util.List;
import java.util.Map;

public class StrategyAdapter extends BuzTypeAdapter {

	/**
	 * Supplies both the item list and the Resources used for colors and drawables.
	 */
	private final StrategyFragment fragment;

	public StrategyAdapter(StrategyFragment fragment, Context context, List items){
		super(context, items);
		this.fragment = fragment;
	}

	@Override
	public View createItemView(int position, View view, ViewGroup parent) {
		TextView statusView;
		TextView alarmplicydescView;
		TextView conditionView;
		TextView priodView;

		// Only null views are inflated; with no holder kept, the child lookups run on every bind.
		if(view == null ){
			setInflater(LayoutInflater.from(getContext()));
			view = getInflater().inflate(R.layout.layout_strategy_item, null, false);
		}

		statusView = (TextView)view.findViewById(R.id.item_status);
		alarmplicydescView = (TextView)view.findViewById(R.id.item_alarm_plicy_desc);
		conditionView = (TextView)view.findViewById(R.id.item_alarm_condition);
		priodView = (TextView)view.findViewById(R.id.item_alarm_priods);

		// The row is read from fragment.items by position, so the fragment's list and this
		// adapter's positions must stay aligned.
		Map item = (Map) fragment.items.get(position);
		String status = (String) item.get("status");
        String policy_type = (String) item.get("policy_type");
        String thresholds = (String) item.get("thresholds");
        String localmeter = (String) item.get("localMeter");
        String meter = (String) item.get("meter");
        String local_conditon_key = (String) item.get("local_conditon_key");
        String consecutive_periods = (String) item.get("consecutive_periods");
        String local_condition_type = (String) item.get("local_condition_type");
        
                String text = "";
        int color=  0;

        // "ok", "alarm", "insufficient" and "inactive" each get their own color, and the last two
        // share the "suspend" label. Any other status, null included, falls through to "unknown".
        if( "ok".equals(status)){
        	
            text = CommonUtils.translate("alarm_ok");
            color = fragment.getResources().getColor(R.color.item_ok);
            
        } else if("alarm".equals(status)){
        	
            text = CommonUtils.translate("Alarm");
            color = fragment.getResources().getColor(R.color.item_alarm);
            
        }else if("insufficient".equals(status)){

            text = CommonUtils.translate("suspend");
            color = fragment.getResources().getColor(R.color.item_insufficient);
            
        }else if("inactive".equals(status)){

            text = CommonUtils.translate("suspend");
            color = fragment.getResources().getColor(R.color.item_inactive);
            
        }else{
        	
            text = CommonUtils.translate("unknown");
            color = fragment.getResources().getColor(R.color.item_unknow);
        }

        statusView.setBackgroundColor(color);
        statusView.setText(text);
        
        // Only a zookeeper_node policy on meter inactive_m gets the fixed zookeeper_inactive text.
        // Otherwise the parts are joined with double spaces: "CPU", ">", "80" and "%" give "CPU  >
        // 80%". A missing field is concatenated as "null".
        if("zookeeper_node".equals(policy_type)&&"inactive_m".equals(meter)){
        	
        	alarmplicydescView.setText(ResourceUtils.translate("zookeeper_inactive"));
        	
        }else{
            String describe = localmeter+"  "+local_condition_type+"  "+thresholds+local_conditon_key;
            
            alarmplicydescView.setText(describe);
        }
        // The period count is shown exactly as received.
        priodView.setText(consecutive_periods);
        
		// setBackground needs API 16; odd positions use row_odd and even ones row_even.
		if ( Build.VERSION.SDK_INT >= 16 ){
			if(position % 2 != 0){
				view.setBackground(fragment.getResources().getDrawable(R.drawable.row_odd));
			} else {
				view.setBackground(fragment.getResources().getDrawable(R.drawable.row_even));
			}
		}
		return view;
	}
}
