/*
 * Receives the user-info reply that MainActivity.onStart requests. On ERROR_2000 or ERROR_500 it
 * closes the loading dialog, shows the server message and sends the local LOGOUT_NOTIFY broadcast
 * that MainActivity's LogoutReceiver listens for. On any other code it creates the ScriptEngine
 * and ConfigManager singletons, asks for DescribeUsers on the current user with UserSetCallback as
 * the handler, and reports the login together with the app's version name.
 */
package cn.obritia.qcconsole;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;

import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.config.ConfigManager;
import cn.obritia.qcconsole.SDK.script.ScriptEngine;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileLoadCallback implements JsonCallback {
    final MainActivity mainActivity;

    ProfileLoadCallback(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onResult(int retCode, JSONObject jsonResult) throws JSONException {
        if (retCode == ReturnCodes.ERROR_2000 || retCode == ReturnCodes.ERROR_500) {
            LoadingDialogUtil.dismissLoading();
            // getString throws JSONException when "message" is absent, and that exception leaves
            // onResult before the logout broadcast is sent.
            CommonUtils.showToastWithColor(mainActivity.getBaseContext(), 0, jsonResult.getString("message"), 0, 0);
            Intent refreshSessionAlertIntent = new Intent(Constants.LOGOUT_NOTIFY);
            LocalBroadcastManager.getInstance(mainActivity.getBaseContext()).sendBroadcast(refreshSessionAlertIntent);
        } else {
            // Both calls are made only to create the singletons; their results are discarded.
            ScriptEngine.getInstance();
            ConfigManager.getInstance();

            // The request body is {"action": "DescribeUsers", "users": [current user id]}; the
            // double-brace maps and lists are anonymous subclasses that capture this callback.
            ApiClient.getInstance().callApi(new HashMap() {{
                this.put("action", "DescribeUsers");
                this.put("users", new ArrayList() {{
                    this.add(ApiClient.getInstance().getUserId());
                }});
            }}, new UserSetCallback(this));
            PackageManager packageManager = InitApplication.getInstance().getApplicationContext().getPackageManager();

            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(InitApplication.getInstance().getApplicationContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
                // The null callback means the reply to this login report is not handled here, and
                // a missing package name is only printed.
                ApiClient.getInstance().requestLoginInfo((JsonCallback) null, packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
    }
}
