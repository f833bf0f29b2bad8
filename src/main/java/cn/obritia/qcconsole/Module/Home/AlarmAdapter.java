/*
 * Binds each alarm row to the alarm_item layout from a HashMap item held by the base adapter: a
 * title, an icon tinted by a color resource, the resource ID, the alarm content and the update
 * time. Row backgrounds alternate by position, and the host fragment supplies the drawables and
 * colors.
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
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.cache.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmAdapter extends BuzTypeAdapter {

    /**
     * Host fragment whose Resources supply the row drawables and the icon tint.
     */
    private final AlarmFragment fragment;

	public AlarmAdapter(AlarmFragment alarmformobile, Context context, List items) {
        super(context, items);
        fragment = alarmformobile;
    }

    @Override
    public View createItemView(int i, View view, ViewGroup viewgroup) {
        // Only a null view is inflated and a recycled one is reused, so every child below is
        // overwritten on each bind to avoid showing an earlier row's text.
        if(view == null){
            setInflater(LayoutInflater.from(getContext()));
            view = getInflater().inflate(R.layout.alarm_item, null, false);
        }

    	// setBackground(Drawable) exists only from API 16, so older devices keep the layout's own
    	// background; odd positions get row_odd and even ones row_even, so position 3 is odd.
    	if (Build.VERSION.SDK_INT >= 16){
			if( i % 2 != 0 ){
				view.setBackground(fragment.getResources().getDrawable(R.drawable.row_odd));
			} else {
				view.setBackground(fragment.getResources().getDrawable(R.drawable.row_even));
			}
		}


        TextView tvResourceId = (TextView)view.findViewById(R.id.tv_resource_id);
        TextView tvrContent = (TextView)view.findViewById(R.id.tv_alarm_content);
        TextView tvrTime = (TextView)view.findViewById(R.id.item_update_time);
        TextView tvItemTitle = (TextView)view.findViewById(R.id.tv_item_title);
        FontIconView fiChar = (FontIconView)view.findViewById(R.id.fi_char_icon);
        
		@SuppressWarnings("unchecked")
		Map<String, Object> info = (HashMap<String, Object>) super.getItem(i);
        
		tvItemTitle.setText(info.get("item_title").toString());
        // item_color must hold a color resource ID, which getColor turns into the actual color
        // value.
        fiChar.setTextColor(fragment.getResources().getColor((Integer)info.get("item_color")));
        tvResourceId.setText((String)info.get(Constants.RESOURCE_ID));
        tvrContent.setText((String)info.get("alarmContent"));
        // updateTime goes through CommonUtils.formatText before display, and the italic face is
        // set again on every bind.
        tvrTime.setText(CommonUtils.formatText((String)info.get("updateTime")));
        tvrTime.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        return view;
    }
}
