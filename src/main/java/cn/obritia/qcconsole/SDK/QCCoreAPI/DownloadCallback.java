/*
 * Handles the HTTP response of a font download: only status 200 leads to the file at filePath
 * being overwritten with the body bytes, after which ConfigManager prunes savePath keeping that
 * file name and FontIconTypeface loads it. Other statuses and network failures leave the disk
 * untouched, and a failure is only printed.
 */
package cn.obritia.qcconsole.SDK.QCCoreAPI;

import android.util.Log;

import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconTypeface;
import cn.obritia.qcconsole.SDK.config.ConfigManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves a downloaded font file to filePath, clears older copies in savePath and loads the font.
 */
class DownloadCallback implements Callback {
    final ApiClient apiClient;
    final String filePath;
    final String savePath;

    DownloadCallback(ApiClient apiClient, String filePath, String savePath) {
        this.apiClient = apiClient;
        this.filePath = filePath;
        this.savePath = savePath;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        try {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        // Any status but 200, including other 2xx codes, only closes the body.
        if (response.code() == 200) {
            File file = new File(this.filePath);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(response.body().bytes());
                // The stream is closed before pruning and loading so the font is read from a fully
                // written file; the finally block closes it again.
                fileOutputStream.close();
                ConfigManager.clearOldCacheFiles(this.savePath, file.getName());
                FontIconTypeface.loadFromFile(file);
            } catch (IOException e) {
                Log.d("API", e.getMessage());
                if (file != null) {
                    file.delete();
                }
            } finally {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                body.close();
            }
        } else {
            body.close();
        }
    }
}
