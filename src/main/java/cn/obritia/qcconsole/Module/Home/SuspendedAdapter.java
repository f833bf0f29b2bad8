/*
 * Binds suspended-resource summary rows from HashMap items into instance_stats_item: a title, an
 * icon tinted by a color resource, and the suspended type and count. Backgrounds alternate by
 * position, using the host fragment's resources.
 */
package cn.obritia.qcconsole.Module.Home;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconView;
import cn.obritia.qcconsole.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuspendedAdapter extends BuzTypeAdapter {

    /**
     * Supplies the Resources for row drawables and the icon tint.
     */
    private final SuspendedFragment fragment;

    public SuspendedAdapter(SuspendedFragment fragment, Context context, List items) {
        super(context, items);
        this.fragment = fragment;
    }

    @Override
    public View createItemView(int i, View view, ViewGroup viewgroup) {

        // Only a null view is inflated; every field below is rewritten on each bind.
        if(view == null) {
            setInflater(LayoutInflater.from(getContext()));
            view = getInflater().inflate(R.layout.instance_stats_item, null, false);
        }

    	// setBackground needs API 16; odd positions use row_odd and even ones row_even.
    	if (Build.VERSION.SDK_INT >= 16){
			if( i % 2 != 0 ){
				view.setBackground(fragment.getResources().getDrawable(R.drawable.row_odd));
			} else {
				view.setBackground(fragment.getResources().getDrawable(R.drawable.row_even));
			}
		}

        TextView tsView = (TextView)view.findViewById(R.id.tv_resource_name);
        TextView tscView = (TextView)view.findViewById(R.id.tv_resource_count);
        TextView ttView = (TextView)view.findViewById(R.id.tv_stats_title);
        FontIconView fiView = (FontIconView)view.findViewById(R.id.fi_char_icon);
        
        @SuppressWarnings("unchecked")
		Map<String, Object> info = (HashMap<String, Object>) super.getItem(i);
        ttView.setText(info.get("item_title").toString());
        // item_color must be a color resource ID, which getColor resolves.
        fiView.setTextColor(fragment.getResources().getColor((Integer)info.get("item_color")));
        tsView.setText((String)info.get("suspended_type"));
        // suspended_count is cast to String, so whoever builds the item must store the count as
        // text, not as a number.
        tscView.setText((String)info.get("suspended_count"));
        return view;
    }
}
