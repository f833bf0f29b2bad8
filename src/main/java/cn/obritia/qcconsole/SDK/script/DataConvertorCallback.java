/*
 * Handles the mobile config reply for ScriptEngine. It first stores any apk_update object on the
 * engine, then loads the data converter script. A cached copy, named by the script URL's last path
 * segment, is evaluated directly. Otherwise the js cache folder is emptied and the script is
 * downloaded through DataConvertorDownloadCallback. Without a dataconvertor entry, including when
 * the reply is null, the bundled asset script is queued instead.
 */
package cn.obritia.qcconsole.SDK.script;

import android.net.Uri;

import cn.obritia.qcconsole.SDK.FileUtils;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import java.io.File;

import org.json.JSONObject;

class DataConvertorCallback implements JsonCallback {
    final ScriptEngine owner;

    DataConvertorCallback(ScriptEngine owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, JSONObject json) {
        if (null != json && json.has("apk_update")) {
            owner.apkUpdate = JsonHelper.getJsonObjectField(json, "apk_update");
        }

        if (null != json && json.has("dataconvertor")) {
            //从配置结果中获取js
            String jsUrl = JsonHelper.getStringOrEmpty(json, "dataconvertor");
            String convertorName = Uri.parse(jsUrl).getLastPathSegment();
            String jsFilePath =
                FileUtils.getCacheDirPath("js") + File.separator + convertorName;
            File crFile = new File(jsFilePath);
            // The cache is keyed only by file name, so a URL whose last segment changes forces a
            // fresh download.
            if (crFile.exists()) {
                try {
                    //读取js内容
                    String jsContent = FileUtils.readFile(crFile);
                    //执行JS
                    owner.evaluateScript(jsContent, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Every earlier file in the js folder is removed before the new converter is
                // requested.
                File file = new File(FileUtils.getCacheDirPath("js"));
                File[] staleFiles = file.listFiles();
                if (staleFiles != null) {
                    for (File staleFile : staleFiles) {
                        staleFile.delete();
                    }
                }
                ApiClient.getInstance()
                    .requestUrl(jsUrl, new DataConvertorDownloadCallback(this, convertorName));
            }
        } else {
            owner.loadAssetScript("dataconfig/mobile-config/console/monitorDataConvert.js");
        }
    }
}
