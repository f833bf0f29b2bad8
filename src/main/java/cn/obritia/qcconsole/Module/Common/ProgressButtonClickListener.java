/*
 * Forwards a click on a card's action button to the adapter's listener, then records that button
 * as the adapter's progressButton.
 */
package cn.obritia.qcconsole.Module.Common;

import android.view.View;

import com.dd.CircularProgressButton;

class ProgressButtonClickListener implements View.OnClickListener {
    final BindingResourceAdapter class_name;

    ProgressButtonClickListener(BindingResourceAdapter bindingresourceadapter) {
        this.class_name = bindingresourceadapter;
    }

    @Override
    public void onClick(View v) {
        if (this.class_name.listener != null) {
            this.class_name.listener.onTextSubmit(v, "");
        }
        // The button is assigned only after the listener returns, so updateProgress calls made
        // during onTextSubmit still act on the previously clicked button.
        this.class_name.progressButton = (CircularProgressButton) v;
    }
}
