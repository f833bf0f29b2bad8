/*
 * Handles a choice from the account-switch list of the home side panel. It closes the fragment's
 * dialog, shows the console host as the site name, and then clears the user session and starts
 * MainActivity. A null payload restarts in the same way as a real choice. A payload whose
 * "strSelectedItem" is empty leaves the session alone and starts nothing.
 */
package cn.obritia.qcconsole.Module.Home;

import android.content.Intent;
import android.view.View;

import cn.obritia.qcconsole.MainActivity;
import cn.obritia.qcconsole.Module.Common.iservice.operator.ItemActionListener;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.SDK.config2.HostConfig;

import org.json.JSONObject;

class AccountSwitchListener implements ItemActionListener {
    final HomeLeftFragment fragment;
    AccountSwitchListener(HomeLeftFragment frag){fragment=frag;}

    @Override
    public void onItemAction(View view, JSONObject json) {
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();
        }
        // The site name is reset from HostConfig before either branch runs, so it changes even
        // when no restart follows.
        fragment.setSiteName(HostConfig.getConsoleHost());
        if (json != null) {
            String consoleName = JsonHelper.getStringOrEmpty(json, "strSelectedItem");
            if (!TextFormatUtil.isEmpty(consoleName )) {
                // The session is cleared before MainActivity is started from the fragment's host
                // activity.
                ApiClient.getInstance().clearUserSession();
                Intent intent = new Intent();
                intent.setClass(fragment.getActivity(), MainActivity.class);
                fragment.getActivity().startActivity(intent);
            }
        } else {
            ApiClient.getInstance().clearUserSession();
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), MainActivity.class);
            fragment.getActivity().startActivity(intent);
        }
    }
}
