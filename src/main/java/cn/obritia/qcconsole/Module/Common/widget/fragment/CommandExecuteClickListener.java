/*
 * Forwards each click, with the clicked view, to CommandExecuteFragment.toggleDiagnose on the
 * fragment it was built with.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.view.View;

class CommandExecuteClickListener implements View.OnClickListener {
    final CommandExecuteFragment fragment;

    CommandExecuteClickListener(CommandExecuteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.toggleDiagnose(v);
    }
}
