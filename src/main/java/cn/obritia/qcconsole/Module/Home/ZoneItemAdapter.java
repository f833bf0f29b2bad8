/*
 * Builds the overview's zone rows. Each item is a HashMap whose "item_title" is shown in the row,
 * and the map is set as the row's tag so that ZoneItemClickListener can read it back.
 */
package cn.obritia.qcconsole.Module.Home;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

import java.util.HashMap;
import java.util.List;

public class ZoneItemAdapter extends BuzTypeAdapter {
	final AllOverviewFragment fragment;
	public ZoneItemAdapter(AllOverviewFragment frag, Context context, List<Object> items) {
		super(context, items);
		fragment = frag;
	}

	@Override
	public View createItemView(int index, View reuse, ViewGroup parent) {
		// A new view, and the inflater with it, is created only when there is no view to reuse.
		if (reuse == null) {
			setInflater(LayoutInflater.from(getContext()));
			reuse = getInflater().inflate(2130968676, null, false);
		}
		TextView titleText = (TextView) reuse.findViewById(R.id.item_title);
		@SuppressWarnings("unchecked")
		HashMap<String, ?> item = (HashMap<String, ?>) super.getItem(index);
		// Each item map must hold "item_title", because toString is called on its value.
		titleText.setText(item.get("item_title").toString());
		reuse.setTag(item);
		// setBackground needs API 16, so older devices keep the layout's own background.
		if (Build.VERSION.SDK_INT >= 16) {
			reuse.setBackground(ResourceUtils.getDrawable(2130837768));

		}

		return reuse;
	}

}
