/*
 * Callback that receives the resource icon item that was clicked.
 */
package cn.obritia.qcconsole.Module.Common.widget.layout;

import cn.obritia.qcconsole.Module.Common.widget.common.ResourceIconItem;

public interface OnIconItemClickListener {
    public void onItemClick(ResourceIconItem item);
}
