package cn.obritia.qcconsole.Module.Common.controller;

import android.content.Intent;

import cn.obritia.qcconsole.Module.Common.widget.dailog.JsonDialog;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.DialogButtonListener;
import cn.obritia.qcconsole.Module.Common.widget.service.DownApkService;

import org.json.JSONObject;

/**
 * Any button closes the update dialog. Only the positive one starts DownApkService, using the
 * context stored by the last checkUpdate that ran on Wi-Fi.
 */
final class UpdateDialogListener implements DialogButtonListener {

    @Override
    public void onButtonClick(int button, JSONObject obj) {
        if (AppUpdateChecker.dialog != null) {
            AppUpdateChecker.dialog.dismiss();
        }
        if (button == JsonDialog.POSITIVE_BUTTON) {
            // 下载apk
            AppUpdateChecker.context.startService(new Intent(AppUpdateChecker.context, DownApkService.class));
        }
    }
}
