/*
 * Handles download-complete broadcasts for DownApkService. It hashes the file named
 * service.apkName in the public Downloads folder and, when the hash equals the service's apkMd5
 * ignoring case, starts an ACTION_VIEW activity on the download's content URI with the APK MIME
 * type. The service is stopped after every broadcast, whether the hash matched, did not match or
 * hashing threw.
 */
package cn.obritia.qcconsole.Module.Common.widget.service;

import android.app.DownloadManager;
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

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), service.apkName);
        try {
            String hashString = FileHashUtils.computeHash(file);
            if (service.apkMd5.equalsIgnoreCase(hashString)) {
                Intent insetIntent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is required because the activity is started from a Service; the read
                // grant lets the receiving app open the content URI.
                insetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // A file:// URI may not leave the app (API 24+); the download's content URI may.
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // -1 is the fallback when the broadcast carries no download id.
                Uri apkUri = downloadManager.getUriForDownloadedFile(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
                insetIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                service.startActivity(insetIntent);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stopping the service triggers its onDestroy, which unregisters this receiver.
        service.stopSelf();
    }
}
