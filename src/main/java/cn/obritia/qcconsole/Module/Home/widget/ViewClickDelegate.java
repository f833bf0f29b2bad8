package cn.obritia.qcconsole.Module.Home.widget;

import android.view.View;

/**
 * Forwards every click to the owning TitleBarController through access$3900, passing the clicked
 * view unchanged.
 */
class ViewClickDelegate implements View.OnClickListener {
    final TitleBarController owner;

    ViewClickDelegate(TitleBarController titleBarController) {
        this.owner = titleBarController;
    }

    @Override
    public void onClick(View target) {
        TitleBarController.access$3900(this.owner, target);
    }
}
