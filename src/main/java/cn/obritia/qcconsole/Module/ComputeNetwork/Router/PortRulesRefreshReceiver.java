/*
 * Reloads the fragment's port rules on every broadcast it is registered for, without reading the
 * intent's contents.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Router;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PortRulesRefreshReceiver extends BroadcastReceiver {
    final RouterPortRulesListFragment fragment;

    PortRulesRefreshReceiver(final RouterPortRulesListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.fragment.loadRules();
    }
}
