/*
 * Lists sub-users and switches the app into a chosen sub-user's session. Selecting a row sends a
 * CreateSubUserSession call. Its SubusersCallback reply reaches buildReactInfo, which stores the
 * returned session, broadcasts the exit action and relaunches MainActivity. If settings already
 * record a sub-user when the header is built, the fragment instead clears that session, sends the
 * same broadcast and relaunch, and from then on adds no rows on refresh.
 */
package cn.obritia.qcconsole.Module.Global.SubAccount;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.obritia.qcconsole.MainActivity;
import cn.obritia.qcconsole.Module.Common.widget.fragment.OperatorListFragment;
import cn.obritia.qcconsole.Module.Global.SubAccount.users.SubuserListBuilder;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;
import cn.obritia.qcconsole.cache.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint({"NewApi", "ValidFragment"})
public class SubusersListFragment extends OperatorListFragment {
    // Set only by initHeader when a sub-user is already recorded, and never reset; once true,
    // refresh leaves the list untouched.
    private boolean loggedOut = false;

    @Override
    public void refresh(JSONObject json, List list) {
        if (!loggedOut)
            SubuserListBuilder.addSubUsers(getActivity(), json, list);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's dataList, which holds the JSONObjects added by
        // SubuserListBuilder, so each row's user_id names the sub-user to open a session for.
        JSONObject dataObject = (JSONObject) listAdapter.dataList.get(position);
        String userId = JsonHelper.getStringOrEmpty(dataObject, "user_id");
        Map<String, Object> params = new HashMap();
        params.put(Constants.ACTION, "CreateSubUserSession");
        params.put("user", userId);
        ApiClient.getInstance().callApi(params, new SubusersCallback(this));
    }

    @Override
    public void initHeader(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SettingManager.getInstance().hasSubUser()) {
            loggedOut = true;
            initArguments();
        }
    }

    private void initArguments() {
        ApiClient.getInstance().clearSubUserSession();
        Intent intent = new Intent(this.getActivity().getPackageName() + ".ExitListenerReceiver");
        this.getActivity().sendBroadcast(intent);
        Intent main = new Intent(this.getActivity(), MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and drops the
        // activities above it, instead of stacking another copy.
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(main);
    }

    void buildReactInfo(JSONObject jsonObject){
        // The reply carries the session key under "sk" and the user object under "user". Both are
        // stored on the shared ApiClient before the exit broadcast and relaunch.
        String sk = JsonHelper.getStringOrEmpty(jsonObject, "sk");
        JSONObject userObject = JsonHelper.getJsonObjectField(jsonObject, "user");
        String userId = JsonHelper.getStringOrEmpty(userObject, "user_id");
        ApiClient.getInstance().setSubUserSession(sk, userId);
        Intent intent = new Intent(this.getActivity().getPackageName() + ".ExitListenerReceiver");
        this.getActivity().sendBroadcast(intent);
        Intent main = new Intent(this.getActivity(), MainActivity.class);
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(main);
    }
}
