/*
 * Holds the views of a group header or load-more row built in
 * BindingResourceAdapter.createItemView. For a load-more row only moreView and container are
 * filled, and the other fields stay null.
 */
package cn.obritia.qcconsole.Module.Common;

import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconView;

class GroupViewHolder {
    final BindingResourceAdapter adapter;

    RelativeLayout container;
    TextView emptyView;
    FontIconView iconView;
    TextView moreView;
    TextView titleView;

    GroupViewHolder(BindingResourceAdapter bindingResourceAdapter) {
        this.adapter = bindingResourceAdapter;
    }
}
