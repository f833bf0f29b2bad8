/*
 * Handles the mobile config JSON that ConfigManager's constructor requests. If console_config is
 * present, it first fetches the global conf file, but only when this build meets the minimum. It
 * then downloads each listed localizable file, records the localizable map in AppConfig and
 * finally loads the font. Every download goes through ConfigManager, and ConfigFileCallback writes
 * the results to the cache.
 */
package cn.obritia.qcconsole.SDK.config;

import android.net.Uri;

import cn.obritia.qcconsole.SDK.FileUtils;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.AppConfig;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.config2.HostConfig;

import java.io.File;

import org.json.JSONObject;

class ConfigCallback implements JsonCallback {
    final ConfigManager manager;

    ConfigCallback(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int code, JSONObject json) {
        if (json != null && json.has("console_config")) {
            JSONObject consoleConfig = JsonHelper.getJsonObjectField(json, "console_config");
            if (manager.isMinBuildSupported(consoleConfig)) {
                String confEditionUrl = JsonHelper.getStringOrEmpty(consoleConfig, "global_conf");

                //下载全局配置文件global_conf
                String confFileName = Uri.parse(confEditionUrl).getLastPathSegment();
                String globalConfFolder = AppConfig.getResourceFolder(confFileName);
                String globalConfPath =
                    FileUtils.getCacheDirPath(globalConfFolder) + File.separator + confFileName;
                File confFile = new File(globalConfPath);
                // The conf file name is saved as a pref even when the file is already cached and
                // no download starts.
                if (!confFile.exists()) {
                    this.manager.downloadFile(confEditionUrl, true);
                }
                HostConfig.putPref("conf_edition_key", confFileName);
            }
            //下载本地化文件
            String localDownloadPrefix =
                JsonHelper.getStringOrEmpty(consoleConfig, "local_download_prefix");

            // This part runs whether or not the minimum-build check above passed.
            JSONObject localJsonDatas =
                JsonHelper.getJsonObjectField(consoleConfig, "localizable");
            if (null != localJsonDatas && localJsonDatas.length() > 0) {
                int len = localJsonDatas.length();
                for (int i = 0; i < len; i++) {
                    // Each entry is looked up by its index's key, and the value is taken as the
                    // file name; downloadLocalizableFile appends it to localDownloadPrefix to form
                    // the URL.
                    String fileName =
                        JsonHelper.getStringOrEmpty(localJsonDatas, JsonHelper.getKeyAt(localJsonDatas, i));
                    this.manager.downloadLocalizableFile(fileName, localDownloadPrefix);
                }
                JsonHelper.putJsonQuietly(AppConfig.getConfigs(), "localizable", localJsonDatas);
            }
            this.manager.loadFontFile();
        }
    }
}
