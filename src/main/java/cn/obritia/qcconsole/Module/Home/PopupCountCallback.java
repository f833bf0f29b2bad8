package cn.obritia.qcconsole.Module.Home;

import android.view.View;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import com.alrano.popupmenu.PopupMenu;

import org.json.JSONObject;

/**
 * Rebuilds the popup menu and toggles the unread prompt icon from the server's total count.
 */
class PopupCountCallback implements JsonCallback {
    final AllOverviewFragment fragment;
    PopupCountCallback(AllOverviewFragment frag){fragment=frag;}

    @Override
    public void onResult(int responseCode, JSONObject json) {
        // Does nothing when getHomeActivity() returns null.
        if (fragment.getHomeActivity() != null) {
            int totalCount = 0;
            if (responseCode == ReturnCodes.SUCCESS) {
                totalCount = JsonHelper.getIntOrDefault(json, "total_count");
            }
            // Rebuilt on every result. A failed request counts as 0, so the menu still appears and
            // the prompt icon is hidden.
            fragment.popupMenu = new PopupMenu(fragment.getActivity(), fragment.buildSummaryArray(totalCount));
            if(totalCount > 0){
                fragment.getView().findViewById(R.id.iv_msg_prompt).setVisibility(View.VISIBLE);
            }else {
                fragment.getView().findViewById(R.id.iv_msg_prompt).setVisibility(View.INVISIBLE);
            }
        }
    }
}
