/*
 * A lazily created singleton whose construction requests the mobile config URL and hands the reply
 * to ConfigCallback. ConfigCallback then drives the build check, the downloads of the global conf
 * and localizable files, and the font loading through this class's package-level methods. Files
 * land in cache folders chosen by AppConfig.getResourceFolder. ConfigFileCallback saves them there
 * and calls clearOldCacheFiles to prune superseded versions.
 */
package cn.obritia.qcconsole.SDK.config;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;

import cn.obritia.qcconsole.InitApplication;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconTypeface;
import cn.obritia.qcconsole.SDK.FileUtils;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.AppConfig;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.SDK.config2.HostConfig;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * 配置管理器
 */
public class ConfigManager {

    private static ConfigManager instance = null;

    /**
     * If the request throws, the error is only printed and the instance is still created.
     */
    protected ConfigManager() {
        try {
            ApiClient
                .getInstance().getRequest(HostConfig.getMobileConfUrl(), (Map) null,
                    new ConfigCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the shared instance, creating it on first call and so starting the config request.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 清除旧的缓存文件
     */
    public static void clearOldCacheFiles(String folderPath, String currentFileName) {
        File rootFile = new File(folderPath);
        if (rootFile.exists()) {
            // The mark is everything before the first dot, so the name must contain one. For
            // example, current "lang.v2.json" gives mark "lang": "lang.v1.json" matches and is
            // marked for removal, while "lang.v2.json" itself is kept.
            String fileMark = currentFileName.substring(0, currentFileName.indexOf("."));
            File[] oldFiles = rootFile.listFiles();
            for (File file : oldFiles) {
                String oldFileName = file.getName();
                if (oldFileName.indexOf(fileMark) == 0 && !currentFileName.equals(oldFileName)) {
                    Log.d("removeCacheFile",
                        oldFileName + "--File removed,current filename---" + currentFileName);
                    // deleteOnExit only schedules removal for when the VM exits, so the file stays
                    // on disk until then.
                    file.deleteOnExit();
                }
            }
        }
    }

    /**
     * True only when minBuildVersion.android parses as an integer and the installed versionCode is
     * at least that value. For example, minimum "120" with versionCode 125 passes. A missing or
     * non-numeric value throws inside the try and yields false.
     */
    final boolean isMinBuildSupported(JSONObject consoleConfig) {
        JSONObject minVersionConfig = JsonHelper.getJsonObjectField(consoleConfig, "minBuildVersion");
        String minBuildVersion = JsonHelper.getStringOrEmpty(minVersionConfig, "android");
        PackageInfo info;
        try {
            Integer minBuildNumber = Integer.parseInt(minBuildVersion);
            info = InitApplication.getInstance().getApplicationContext().getPackageManager()
                .getPackageInfo(InitApplication.getInstance().getApplicationContext().getPackageName(),
                    0x00004000);
            if (info.versionCode >= minBuildNumber) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 加载字体文件
     */
    final void loadFontFile() {
        String fontName = AppConfig.getFont();
        String fontUrl = AppConfig.getDownloadUrl(fontName);
        // fontUrl is computed before this check, but with an empty font name nothing else happens.
        if (!TextFormatUtil.isEmpty(fontName)) {
            String fontFileName = Uri.parse(fontUrl).getLastPathSegment();
            String fileFolder = FileUtils.getCacheDirPath("font");
            String fileName = fileFolder + File.separator + fontFileName;
            File fontFile = new File(fileName);
            // A missing font file is downloaded into the font folder, while an existing one is
            // loaded straight into FontIconTypeface.
            if (!fontFile.exists()) {
                ApiClient.getInstance().requestAndStore(fontUrl, fileFolder, fileName);
            } else {
                FontIconTypeface.loadFromFile(fontFile);
            }
        }
    }

    final void downloadLocalizableFile(String fileName, String localDownloadPrefix) {
        String folderName = AppConfig.getResourceFolder(fileName);
        String fileFullPath = FileUtils.getCacheDirPath(folderName) + File.separator + fileName;
        File localFile = new File(fileFullPath);
        if (!localFile.exists()) {
            String url = localDownloadPrefix + fileName;
            this.downloadFile(url, true);
        }
    }

    public void downloadFile(String url, boolean isLocalizable) {
        // Only the localizable branch does anything, so passing false makes the call a no-op.
        if (isLocalizable) {
            String fileName = Uri.parse(url).getLastPathSegment();
            String fileFolder = AppConfig.getResourceFolder(fileName);
            String cachePath = FileUtils.getCacheDirPath(fileFolder) + File.separator + fileName;
            File file = new File(cachePath);
            // Any cached copy is marked for deletion at exit before ConfigFileCallback writes the
            // new download to the same path.
            if (file != null && file.exists()) {
                file.deleteOnExit();
            }
            ApiClient.getInstance()
                .requestUrl(url, new ConfigFileCallback(this, fileFolder, fileName));
        }
    }
}
