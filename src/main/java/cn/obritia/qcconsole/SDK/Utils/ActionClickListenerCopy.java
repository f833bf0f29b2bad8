/*
 * Same forwarding adapter as ActionClickListener: wraps a ViewClickListener as a
 * View.OnClickListener and passes each clicked view to it unchanged.
 */
package cn.obritia.qcconsole.SDK.Utils;

import android.view.View;

import cn.obritia.qcconsole.Module.Common.iservice.listener.ViewClickListener;

final class ActionClickListenerCopy implements View.OnClickListener {
    /**
     * Action to be performed.
     */
    final ViewClickListener action;

    ActionClickListenerCopy(final ViewClickListener action) {
        this.action = action;
    }

    @Override
    public void onClick(final View widget) {
        action.onClick(widget);
    }
}
