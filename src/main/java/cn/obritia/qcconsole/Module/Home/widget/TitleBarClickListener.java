/*
 * Forwards a click to its TitleBarController's notifyListener, which toggles the drag listener.
 */
package cn.obritia.qcconsole.Module.Home.widget;

import android.view.View;

class TitleBarClickListener implements View.OnClickListener {
    final TitleBarController owner;

    TitleBarClickListener(TitleBarController ctrl) {
        this.owner = ctrl;
    }

    @Override
    public void onClick(View view) {
        this.owner.notifyListener();
    }
}
