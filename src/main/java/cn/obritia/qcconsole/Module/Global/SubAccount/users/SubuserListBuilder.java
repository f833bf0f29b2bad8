/*
 * Appends each entry of a response's "user_set" array to the caller's list, tagging every entry
 * with the same title-icon string first. A missing array leaves the list unchanged.
 */
package cn.obritia.qcconsole.Module.Global.SubAccount.users;

import android.content.Context;

import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.cache.Constants;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubuserListBuilder {

    public static void addSubUsers(Context ctx, JSONObject subUserJson, List list) {
        JSONArray userJson = CommonUtils.getJsonArray(subUserJson, "user_set");
        if (userJson != null) {
            // Fetched once outside the loop because every row gets the same value.
            String iconColorTmp = ResourceUtils.getString(2131166017);
            int userCount = userJson.length();
            for (int i = 0; i < userCount; i++) {
                JSONObject sub = CommonUtils.getJsonObjectAt(userJson, i);
                JsonHelper.putJsonQuietly(sub, Constants.TITLE_ICON, iconColorTmp);
                list.add(sub);
            }
        }
    }
}
