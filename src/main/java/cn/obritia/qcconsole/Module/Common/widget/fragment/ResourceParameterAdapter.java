/*
 * Builds rows of a resource parameter list from JSONObject items, each showing a name and a value
 * resolved with the fragment's parameterNameRule and parameterValueRule. Rows reuse recycled views
 * through a ResourceItemHolder kept as the view tag, and alternate between two background
 * drawables by position.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconView;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import java.util.List;

import org.json.JSONObject;

public class ResourceParameterAdapter extends BuzTypeAdapter {
	private final ResourceParameterFragment fragment;
	/**
	 * Two drawable resource ids chosen by row parity: position 4 uses index 0 and position 3 uses
	 * index 1.
	 */
	public int[] iconIds = new int[] { 2130837768, 2130837765 };

	public ResourceParameterAdapter(ResourceParameterFragment fragment, Context context, List items,	String promptMsg){
		super(context, items);
		this.fragment = fragment;
	}

	@Override
	public View createItemView(int position, View convertView, ViewGroup parent) {
		ResourceItemHolder holder = null;
		// A null convertView means no recycled row exists, so a new row is inflated and its holder
		// attached as the tag. Otherwise the saved holder is reused and no findViewById lookups
		// run.
		if (convertView == null) {
			setInflater(LayoutInflater.from(getContext()));
			convertView = getInflater().inflate(2130968744, null, false);
			holder = new ResourceItemHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_text_view);
			holder.valueView = (TextView) convertView.findViewById(R.id.value_text_view);
			holder.iconView = (FontIconView) convertView.findViewById(R.id.info_view);
			convertView.setTag(holder);
		} else {
			holder = (ResourceItemHolder) convertView.getTag();
		}
		JSONObject object = (JSONObject) super.getItem(position);
		// Concatenating with an empty string turns any resolved value into text, so a null result
		// shows as the word null instead of throwing.
		String key = ""+ JsonHelper.resolveColumn((JSONObject) object, fragment.parameterNameRule, -1),
                value = ""+ JsonHelper.resolveColumn(object, fragment.parameterValueRule, -1);
		holder.valueView.setText(value);
		holder.nameView.setText(key);
		// Alternate row backgrounds
		if (Build.VERSION.SDK_INT >= 16)
			convertView.setBackground(getContext().getResources().getDrawable(iconIds[position % 2]));
		return convertView;
	}
}
