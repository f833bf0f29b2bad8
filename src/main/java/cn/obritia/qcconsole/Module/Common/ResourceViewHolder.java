/*
 * Holds the title, value, attribute rows layout and action button of one resource card;
 * createResourceItemView fills it and sets it as the card's tag.
 */
package cn.obritia.qcconsole.Module.Common;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.CircularProgressButton;

class ResourceViewHolder {
    final BindingResourceAdapter class_name;

    CircularProgressButton actionButton;
    LinearLayout rowsLayout;
    TextView titleView;
    TextView valueView;

    ResourceViewHolder(BindingResourceAdapter bindingresourceadapter) {
        this.class_name = bindingresourceadapter;
    }
}
