/*
 * Reloads the OperatorListFragment's list adapter whenever any broadcast reaches it; the context
 * and the intent's contents are ignored.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OperatorRefreshReceiver extends BroadcastReceiver {
    final OperatorListFragment fragment;

    OperatorRefreshReceiver(OperatorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.fragment.listAdapter.reload();
    }
}
