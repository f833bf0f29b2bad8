/*
 * Passes the "app_set" array from a reply to the side panel's adapter as its joined menus. The
 * result code is ignored, so whatever getJsonArrayField returns is passed on.
 */
package cn.obritia.qcconsole.Module.Home;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class AppSetCallback implements JsonCallback {
    final HomeLeftFragment fragment;
    AppSetCallback(HomeLeftFragment frag){fragment=frag;}

    @Override
    public void onResult(int arg0, JSONObject arg2) {
        JSONArray apps = JsonHelper.getJsonArrayField(arg2, "app_set");
        fragment.adapter.updateJoinedMenus(apps);
    }
}
