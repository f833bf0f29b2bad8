/*
 * Ends the strategy fragment's refresh state, then on success passes the response to parseAlarms.
 * When pageIndex is 0 it clears the items first, so a first-page load replaces the list rather
 * than extending it. On failure it shows the response's message as a long toast and leaves the
 * items untouched.
 */
package cn.obritia.qcconsole.Module.Home;

import android.widget.Toast;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;

import org.json.JSONObject;

class StrategyCallback implements JsonCallback {
	
	private final StrategyFragment fragment;

    StrategyCallback(StrategyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int i, JSONObject jsonobject) {
        fragment.finishRefresh();
        if (i == ReturnCodes.SUCCESS) {
            if (fragment.pageIndex == 0) {
                fragment.items.clear();
            }
            fragment.parseAlarms(jsonobject);
        } else {
            CommonUtils.showToast(fragment.getActivity(), i, CommonUtils.getJsonString(jsonobject, "message"), Toast.LENGTH_LONG);
        }
    }
}
