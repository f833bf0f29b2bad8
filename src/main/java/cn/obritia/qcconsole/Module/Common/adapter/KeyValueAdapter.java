/*
 * Draws a two-kind list from Map items: rows whose lstitem_type is 1 are section headers showing
 * item_name, and all others are name/value rows. Both kinds share one layout, with its header part
 * and key/value part shown or hidden for each row. getItemViewType passes lstitem_type through,
 * and isItemPinned marks position 1 for the pinned-section list. The value text is styled with the
 * ViewClickListener and tagged with item_key.
 */
package cn.obritia.qcconsole.Module.Common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.iservice.listener.ViewClickListener;
import cn.obritia.qcconsole.Module.Common.widget.view.PinnedSectionListAdapter;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.cache.Constants;

import java.util.List;
import java.util.Map;

public class KeyValueAdapter extends BuzTypeAdapter implements PinnedSectionListAdapter {
    private ViewClickListener listener;

    public KeyValueAdapter(Context context, List<Object> list) {
        super(context, list);
    }

    public void setListener(ViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isItemPinned(int position) {
        // Only position 1 pins, whatever its type, so a header at any other index is drawn but
        // never pinned.
        return position == 1;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.pinned_section_listview_header, null, false);
        }
        Map map = (Map) this.getItem(position);
        String item_name = (String) map.get("item_name");
        String item_value = (String) map.get("item_value");
        String text_viewType = (String) map.get("text_viewType");
        String itemKey = (String) map.get("item_key");
        TextView tvHeader = (TextView) convertView.findViewById(R.id.tv_sec_pinned_view);
        TextView tvRightItem = (TextView) convertView.findViewById(R.id.tv_item_value);
        TextView tvLeftItem = (TextView) convertView.findViewById(R.id.tv_item_name);
        // lstitem_type must be present and an Integer, since unboxing a missing value throws
        // NullPointerException.
        int lstItemType = (Integer) map.get("lstitem_type");
        if (lstItemType == 1) {
            convertView.findViewById(R.id.lay_sec_pinned_view).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.lay_key_value).setVisibility(View.GONE);
            // The header background is the colour at index 1 modulo the length of
            // Constants.LAYOUT_IDS.
            convertView.setBackgroundColor(parent.getResources().getColor(Constants.LAYOUT_IDS[lstItemType % Constants.LAYOUT_IDS.length]));
            tvHeader.setText(item_name);
        } else {
            convertView.findViewById(R.id.lay_sec_pinned_view).setVisibility(View.GONE);
            convertView.findViewById(R.id.lay_key_value).setVisibility(View.VISIBLE);
            convertView.setBackgroundColor(parent.getResources().getColor(R.color.white));
            tvRightItem.setText(item_value);
            tvLeftItem.setText(item_name);

        }
        // Runs for headers too, on the hidden value view. The tag lets a click handler read the
        // row's item_key.
        CommonUtils.applyTextStyle(tvRightItem, text_viewType, listener);
        tvRightItem.setTag(itemKey);

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        Map map = (Map) this.getItem(position);
        // With getViewTypeCount returning 2, Android requires this to be 0 or 1, so lstitem_type
        // may take no other values.
        return (Integer) map.get("lstitem_type");
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
