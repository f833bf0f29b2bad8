/*
 * Background service that downloads an APK update through the system DownloadManager.
 * onStartCommand reads the URL and expected hash from the update JSON held by ScriptEngine, takes
 * the file name from the URL's last path segment, registers a DownloadCompleteReceiver for
 * download-complete broadcasts and enqueues the request. The receiver reads apkName and apkMd5
 * from this service, so both must be set before the download ends; onDestroy unregisters the
 * receiver.
 */
package cn.obritia.qcconsole.Module.Common.widget.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.script.ScriptEngine;

import java.io.File;

import org.json.JSONObject;

public class DownApkService extends Service {
    private DownloadManager downloadManager;
    private long downloadId;
    private BroadcastReceiver downloadReceiver;
    /**
     * Package-private so DownloadCompleteReceiver can read them; onStartCommand replaces the
     * initial values.
     */
    String apkName = "text22.apk";
    String apkMd5 = "text22.apk";
    private String apkUrl = "";
    private String apkExtra = "";


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {

        // The receiver is registered only once onStartCommand gets that far.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            JSONObject updateInfo = ScriptEngine.getInstance().apkUpdate;
            apkUrl = JsonHelper.getStringOrEmpty(updateInfo, "apk_url");
            apkMd5 = JsonHelper.getStringOrEmpty(updateInfo, "update_md5");
            // The file name is the URL's last path segment and is used both as the download
            // destination and by the receiver to find the file.
            apkName = Uri.parse(apkUrl).getLastPathSegment();
            // The download goes to the public Downloads folder; an older copy there is removed
            // first, or DownloadManager would store the new one under another name.
            File oldFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), apkName);
            oldFile.delete();
            downloadReceiver = new DownloadCompleteReceiver(this);
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            startDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_STICKY lets the system restart the service after killing it; the intent argument
        // is never read, so a restart with a null intent takes the same path.
        return Service.START_STICKY;
    }

    private void startDownload() {
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The destination must be the same Downloads path that onStartCommand cleared and that the
        // receiver hashes.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
        downloadId = downloadManager.enqueue(request);
    }

}
