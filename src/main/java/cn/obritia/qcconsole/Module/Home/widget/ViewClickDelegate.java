package cn.obritia.qcconsole.Module.Home.widget;

import android.view.View;

/**
 * Forwards every click to the owning TitleBarController's dispatchClick, passing the clicked
 * view unchanged.
 */
class ViewClickDelegate implements View.OnClickListener {
    final TitleBarController owner;

    ViewClickDelegate(TitleBarController titleBarController) {
        this.owner = titleBarController;
    }

    @Override
    public void onClick(View target) {
        this.owner.dispatchClick(target);
    }
}
