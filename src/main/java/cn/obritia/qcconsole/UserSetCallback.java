/*
 * Handles the DescribeUsers reply for MainActivity's start-up check. A failure, or a reply without
 * "user_set", shows the message and replaces MainActivity with the guide. On success it stores the
 * first user's JSON on the activity, settles the current zone, copies profile fields and an admin
 * flag into ApiClient, then either starts the lock screen for request code 10 or calls
 * createResourceReceiver. The static Constants.ENABLED is read here and then set true on every
 * success.
 */
package cn.obritia.qcconsole;

import android.content.Intent;
import android.widget.Toast;

import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.Module.Login.GuideActivity;
import cn.obritia.qcconsole.Module.Setting.gusturelock.LockLoginActivity;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserSetCallback implements JsonCallback {
    final ProfileLoadCallback parent;

    UserSetCallback(ProfileLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int resultCode, JSONObject jsonResult) throws JSONException {
        // The dialog is closed before the finishing check, so it goes away even when the reply is
        // ignored.
        LoadingDialogUtil.dismissLoading();
        // onStart runs again when the lock screen returns; once unlocked, this start has moved on.
        if (parent.mainActivity.isFinishing()) {
            return;
        }

        if (resultCode != ReturnCodes.SUCCESS || !jsonResult.has("user_set")) {
            Toast.makeText(parent.mainActivity.getBaseContext(), jsonResult.getString("message"), Toast.LENGTH_LONG).show();
            Intent loginIntent = new Intent(parent.mainActivity.getBaseContext(), GuideActivity.class);
            parent.mainActivity.startActivity(loginIntent);
            parent.mainActivity.finish();

        } else {
            JSONArray userSetArray = jsonResult.getJSONArray("user_set");
            // Only the first user entry is used; an empty array makes getJSONObject throw
            // JSONException.
            JSONObject userSet = userSetArray.getJSONObject(0);
            parent.mainActivity.userInfo = userSet.toString();
            String currentZone = ApiClient.getInstance().getCurrentZone();
            if (TextFormatUtil.isEmpty(currentZone)) {
                // With no current zone, the first zone in the user's list becomes current.
                ApiClient.getInstance().setCurrentZone(JsonHelper.getJsonArrayField(userSet, "zones").getString(0));
            } else {
                // Membership is an exact match against the listed zones; otherwise the first
                // listed zone is chosen.
                if (!CommonUtils.parseList(CommonUtils.getJsonArray(userSet, "zones")).contains(currentZone)) {
                    ApiClient.getInstance().setCurrentZone(JsonHelper.getJsonArrayField(userSet, "zones").getString(0));
                }
            }

            // The full zone list is kept in ApiClient after the current zone has been chosen from
            // it.
            List<String> zonesFilter = CommonUtils.parseList(CommonUtils.getJsonArray(userSet, "zones"));
            ApiClient.getInstance().setUserZones(zonesFilter);
            ApiClient.getInstance().setUserName(JsonHelper.getStringOrEmpty(userSet, "user_name"));
            ApiClient.getInstance().setUserCurrency(JsonHelper.getStringOrEmpty(userSet, "currency"));
            ApiClient.getInstance().setUserEmail(JsonHelper.getStringOrEmpty(userSet, "email"));
            ApiClient.getInstance().setUserType(JsonHelper.getStringOrEmpty(userSet, "user_type"));
            ApiClient.getInstance().setUserPreference(JsonHelper.getStringOrEmpty(userSet, "preference"));
            ApiClient.getInstance().setGravatarEmail(JsonHelper.getStringOrEmpty(userSet, "gravatar_email"));
            String role = JsonHelper.getStringOrEmpty(userSet, "role");
            Integer privilege = JsonHelper.getIntOrDefault(userSet, "privilege");
            // Admin needs role global_admin or console_admin with privilege of at least 5; for
            // example console_admin with 4 gives false, and any other role gives false at any
            // privilege.
            if (role != null && ("global_admin".equals(role) && privilege.intValue() >= 5 || "console_admin".equals(role) && privilege.intValue() >= 5)) {
                ApiClient.getInstance().setAdmin(true);
            } else {
                ApiClient.getInstance().setAdmin(false);
            }

            if (Constants.ENABLED) {
                if (!TextFormatUtil.isEmpty(SettingManager.getInstance().getPrimaryLockCode())) {
                    Intent lockLoginIntent = new Intent(parent.mainActivity.getBaseContext(), LockLoginActivity.class);
                    // The result comes back to MainActivity.onActivityResult under request code
                    // 10.
                    parent.mainActivity.startActivityForResult(lockLoginIntent, 10);
                } else {
                    parent.mainActivity.createResourceReceiver();
                }
            } else {
                parent.mainActivity.createResourceReceiver();
            }
            Constants.ENABLED = true;
        }
    }
}
