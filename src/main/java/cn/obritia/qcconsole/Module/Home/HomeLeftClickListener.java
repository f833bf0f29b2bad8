/*
 * Opens the side panel's switch dialog through showSwitchDialog on each click.
 */
package cn.obritia.qcconsole.Module.Home;

import android.view.View;

class HomeLeftClickListener implements View.OnClickListener {
    final HomeLeftFragment fragment;
    HomeLeftClickListener(HomeLeftFragment frag){fragment=frag;}

    @Override
    public void onClick(View v) {
        fragment.showSwitchDialog();
    }
}
