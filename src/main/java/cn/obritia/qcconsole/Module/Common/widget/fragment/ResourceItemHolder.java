/*
 * Groups the icon, name and value views of one parameter row with the ResourceParameterAdapter
 * that owns it.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconView;

class ResourceItemHolder {

    final ResourceParameterAdapter owner;
    FontIconView iconView;
    TextView nameView;
    TextView valueView;

    ResourceItemHolder(ResourceParameterAdapter owner) {
        this.owner = owner;
    }
}
