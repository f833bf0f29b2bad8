/*
 * Forwards a click on a load-more footer to the adapter's ViewTextListener, passing the clicked
 * view and empty text; the click is ignored when no listener is set.
 */
package cn.obritia.qcconsole.Module.Common;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final BindingResourceAdapter class_name;

    ItemClickListener(BindingResourceAdapter bindingresourceadapter) {
        this.class_name = bindingresourceadapter;
    }

    @Override
    public void onClick(View v) {
        if (this.class_name.listener != null) {
            this.class_name.listener.onTextSubmit(v, "");
        }
    }
}
