package cn.obritia.qcconsole.Module.Common.widget.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import cn.obritia.qcconsole.Module.Common.utils.FileHashUtils;

import java.io.File;
import java.io.IOException;

class DownloadCompleteReceiver extends BroadcastReceiver {

    final DownApkService service;

    DownloadCompleteReceiver(DownApkService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        File file = new File(Environment.getExternalStorageDirectory() + "/download/" + service.apkName);
        try {
            String hashString = FileHashUtils.computeHash(file);
            if (service.apkMd5.equals(hashString)) {
                Intent insetIntent = new Intent(Intent.ACTION_VIEW);
                insetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                insetIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                service.startActivity(insetIntent);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        service.stopSelf();
    }
}
