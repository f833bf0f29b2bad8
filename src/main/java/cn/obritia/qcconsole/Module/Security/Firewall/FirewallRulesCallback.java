/*
 * Handles the reply to a rule listing request for the list fragment. It stops the refresh
 * indicator on every reply, then either appends the returned rules or shows the error message in a
 * long toast.
 */
package cn.obritia.qcconsole.Module.Security.Firewall;

import android.widget.Toast;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;

import org.json.JSONObject;

class FirewallRulesCallback implements JsonCallback {
    final FirewallRulesListFragment fragment;

    FirewallRulesCallback(FirewallRulesListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int retCode, JSONObject json) {
        fragment.finishRefresh();
        if (retCode == ReturnCodes.SUCCESS) {
            // On the first page (pageIndex 0), old rules are dropped before adding, so a reload
            // replaces the list; later pages append to it.
            if (fragment.pageIndex == 0) {
                fragment.rules.clear();
            }
            fragment.addRules(json);
        } else {
            CommonUtils.showToast(fragment.getActivity(), retCode, CommonUtils.getJsonString(json, "message"), Toast.LENGTH_LONG);
        }
    }
}
