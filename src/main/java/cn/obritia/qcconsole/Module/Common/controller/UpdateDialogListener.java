/*
 * Answers the update dialog built by AppUpdateChecker: it dismisses the shared static dialog for
 * any button, and only for the confirm button starts DownApkService using the context that
 * checkUpdate stored.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import android.content.Intent;

import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.BaseNiftyDialog;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.DialogListener;
import cn.obritia.qcconsole.Module.Common.widget.service.DownApkService;

import org.json.JSONObject;

final class UpdateDialogListener implements DialogListener {

    @Override
    public void onResult(int button, JSONObject obj) {
        if (AppUpdateChecker.dialog != null) {
            AppUpdateChecker.dialog.dismiss();
        }
        if (button == BaseNiftyDialog.CONFIRM_BUTTON) {
            // 下载apk
            AppUpdateChecker.context.startService(new Intent(AppUpdateChecker.context, DownApkService.class));
        }
    }
}
