/*
 * Offers an app update when CommonUtils.isWifiConnected passes: checkUpdate reads the update
 * description held by ScriptEngine, compares its update_version with the installed versionCode,
 * and shows a NiftyJsonDialog built by buildDialogParams. The static dialog and context fields are
 * shared with UpdateDialogListener, which dismisses the dialog and uses the context to start
 * DownApkService, so checkUpdate must assign both before the dialog can be answered.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import cn.obritia.qcconsole.InitApplication;
import cn.obritia.qcconsole.Module.Common.widget.dailog.JsonDialog;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.NiftyJsonDialog;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.SDK.script.ScriptEngine;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUpdateChecker {
    static JsonDialog dialog;
    static Context context;

    /**
     * Builds the dialog's JSON config: a title (the fixed text apk_update_title when the given one
     * is empty), a one-item view_conf holding a textview with the description, and a new
     * UpdateDialogListener as opt_listener.
     */
    private static JSONObject buildDialogParams(String title, String desc) {
        JSONObject params = new JSONObject();
        if (TextFormatUtil.isEmpty(title)) {
            JsonHelper.putJsonQuietly(params, "dialog_title", "apk_update_title");
        } else {
            JsonHelper.putJsonQuietly(params, "dialog_title", title);
        }
        JSONArray viewConf = new JSONArray();
        JSONObject item = new JSONObject();
        JsonHelper.putJsonQuietly(item, "type", "textview");
        JsonHelper.putJsonQuietly(item, "value", desc);
        viewConf.put(item);
        JsonHelper.putJsonQuietly(params, "opt_listener", new UpdateDialogListener());
        JsonHelper.putJsonQuietly(params, "view_conf", viewConf);
        return params;
    }

    public static void checkUpdate(Context ctx) {
        // Returning here leaves context and dialog as an earlier call set them.
        if (!CommonUtils.isWifiConnected(ctx)) {
            return;
        }
        context = ctx;
        JSONObject jsonObject = ScriptEngine.getInstance().apkUpdate;

        try {
            // Both numbers come from string fields; an empty or non-numeric value makes parseInt
            // throw, the catch below swallows it, and no dialog appears. Example: support_min_sdk
            // "21" on SDK 19 skips the check, while update_version "120" against versionCode 118
            // shows the dialog.
            Integer updateVersion = Integer.parseInt(JsonHelper.getStringOrEmpty(jsonObject, "update_version"));
            Integer os_sdk_int = Integer.parseInt(JsonHelper.getStringOrEmpty(jsonObject, "support_min_sdk"));
            if (Build.VERSION.SDK_INT >= os_sdk_int.intValue()) {
                PackageInfo info =
                        InitApplication.getInstance().getApplicationContext().getPackageManager()
                                .getPackageInfo(InitApplication.getInstance().getApplicationContext().getPackageName(),
                                        16384);
                int currentVersion = info.versionCode;

                if (currentVersion < updateVersion.intValue()) {
                    String content = JsonHelper.getStringOrEmpty(jsonObject, "update_desc");
                    JSONObject dialog_params = buildDialogParams(JsonHelper.getStringOrEmpty(jsonObject, "update_tittle"), content);
                    dialog = new NiftyJsonDialog(context, dialog_params);
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
