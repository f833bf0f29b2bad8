/*
 * Saves a downloaded remote file into the cache sub-folder it was requested for, then prunes older
 * versions that share its name prefix. Results other than ReturnCodes.SUCCESS are dropped without
 * action.
 */
package cn.obritia.qcconsole.SDK.config;

import cn.obritia.qcconsole.SDK.FileUtils;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.StringCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;

import java.io.File;

import org.json.JSONObject;

/**
 * 远程配置文件下载完回调。
 */
class ConfigFileCallback implements StringCallback {
    final ConfigManager manager;
    final String fileName;
    final String subDir;

    ConfigFileCallback(ConfigManager manager, String subDir, String fileName) {
        this.manager = manager;
        this.subDir = subDir;
        this.fileName = fileName;
    }

    @Override
    public void onStringResult(int returnCode, String content) {
        if (returnCode == ReturnCodes.SUCCESS) {
            try {
                String cacheDirPath = FileUtils.getCacheDirPath(this.subDir);
                // A name not starting with "font" is treated as JSON config. The content is parsed
                // first, so invalid JSON throws before anything is written. It is then stored
                // after passing through ApiClient's encryptAes and is also put into
                // BuzConfigHelper's cache. A name starting with "font" is written exactly as
                // received.
                if (this.fileName.indexOf("font") != 0) {
                    JSONObject obj = new JSONObject(content);
                    File file = new File(cacheDirPath + File.separator + this.fileName);
                    FileUtils.writeFile(ApiClient.getInstance().encryptAes(content), file);
                    manager.clearOldCacheFiles(cacheDirPath, this.fileName);
                    BuzConfigHelper.putConfigCache(obj, this.fileName);
                } else {
                    File file = new File(cacheDirPath + File.separator + this.fileName);
                    FileUtils.writeFile(content, file);
                    manager.clearOldCacheFiles(cacheDirPath, this.fileName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
