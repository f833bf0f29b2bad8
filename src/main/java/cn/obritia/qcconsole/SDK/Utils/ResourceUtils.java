/*
 * Wraps lookups on the application's Resources, reached through the InitApplication singleton, and
 * several wrappers turn failures into a fallback value (0, "", null, white, or the key itself)
 * instead of throwing. Text lookup runs from translate to lookupLocalized to getLocaleConfig,
 * preferring a locale JSON config over string resources. loadJsonConfig reads a JSON config from
 * the cache directory or from bundled assets under buildConfigPath. It decrypts cached content
 * through ApiClient when needed and retries the plain asset on any error.
 */
package cn.obritia.qcconsole.SDK.Utils;

import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;

import cn.obritia.qcconsole.InitApplication;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.FileUtils;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.config.ConfigManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class ResourceUtils {
    /**
     * Adds a random offset from 0 to 999 to the id resource named "create_view_id", or to 0 if
     * that name is missing.
     */
    public static int generateViewId() {
        return getIdFromName("create_view_id") + new Random().nextInt(1000); //$NON-NLS-1$
    }

    /**
     * Falls back to the white colour when the lookup fails.
     */
    public static int getColor(int resID) {
        int ret;
        try {
            ret = InitApplication.getInstance().getResources().getColor(resID);
        } catch (Exception ex) {
            ret = getColor(R.color.white);
        }
        return ret;
    }

    /**
     * getIdentifier returns 0 for an unknown name, and 0 is also returned if the lookup throws.
     */
    public static int getIdFromName(String name) {
        int ret = 0;
        try {
            ret = InitApplication.getInstance().getResources().getIdentifier(name, "id", InitApplication.getInstance().getPackageName()); //$NON-NLS-1$
        } catch (Exception ex) {
        }
        return ret;
    }

    /**
     * Reads filename from the cache directory for fromData when that file exists. Otherwise it
     * asks ConfigManager to download the file and reads the bundled asset instead; a name starting
     * with "global_conf" skips the download and clears fromData, so the base asset folder is used.
     * For assets, a name with two or more dots loses its last extension, so "x.json.enc" opens
     * asset "x.json". Lines are joined without separators. Returns null if both the first read and
     * the asset retry fail.
     */
    public static JSONObject loadJsonConfig(String fromData, String filename) {
        BufferedReader reader = null;
        InputStreamReader isr = null;
        JSONObject jsonObject = null;
        StringBuffer result = new StringBuffer();
        try {
            Log.d("ConfFileContent--:", filename);
            File catchfile = new File(FileUtils.getCacheDirPath(fromData) + File.separator + filename);
            AssetManager assetManager;
            InputStream inputStream;
            if (catchfile.exists()) {
                inputStream = new FileInputStream(catchfile);
            } else {
                if (filename.indexOf("global_conf") != 0) {
                    ConfigManager.getInstance().downloadFile(AppConfig.getDownloadUrl(filename), true);
                } else {
                    fromData = "";
                }
                if (filename.indexOf(".") != filename.lastIndexOf(".")) {
                    filename = filename.substring(0, filename.lastIndexOf("."));
                }
                assetManager = InitApplication.getInstance().getResources().getAssets();
                inputStream = assetManager.open(buildConfigPath(fromData) + filename);
            }
            isr = new InputStreamReader(inputStream, "UTF-8");
            reader = new BufferedReader(isr);
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            // Content is decrypted only when the name still has two dots and does not start with
            // "{". A cached "x.json.enc" holding ciphertext therefore goes through decryptAes,
            // while the stripped asset name "x.json" is parsed as plain JSON.
            if (filename.indexOf(".") != filename.lastIndexOf(".") && result.toString().indexOf("{") != 0) {
                String retJson = ApiClient.getInstance().decryptAes(result.toString());
                jsonObject = new JSONObject(retJson);
            } else {
                jsonObject = new JSONObject(result.toString());
            }
        } catch (Exception e) {
            // Any failure, including bad decryption or invalid JSON, discards what was read and
            // retries once from the bundled asset, stripping the last extension and parsing
            // without decryption.
            e.printStackTrace();
            result.setLength(0);
            try {
                if (reader != null) {
                    reader.close();
                }
                if (isr != null) {
                    isr.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Set to null so the finally block does not close the first readers a second time.
            reader = null;
            isr = null;
            try {
                if (filename.indexOf(".") != filename.lastIndexOf(".")) {
                    filename = filename.substring(0, filename.lastIndexOf("."));
                }
                AssetManager assetManager = InitApplication.getInstance().getResources().getAssets();
                InputStream inputStream = assetManager.open(buildConfigPath(fromData) + filename);
                isr = new InputStreamReader(inputStream, "UTF-8");
                reader = new BufferedReader(isr);
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                jsonObject = new JSONObject(result.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (isr != null) {
                    isr.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Returns "" when the resource is missing.
     */
    public static String getString(int resId) {
        String content = ""; //$NON-NLS-1$
        try {
            content = InitApplication.getInstance().getResources().getString(resId);
        } catch (Exception ex) {
        }
        return content;
    }

    /**
     * Returns the key unchanged if the lookup fails.
     */
    public static String translate(String key) {
        String val = key;
        try {
            val = lookupLocalized(key);
        } catch (Exception ex) {
        }
        return val;
    }

    /**
     * Selects the string config by the default locale's language code, such as "en" or "zh".
     */
    public static JSONObject getLocaleConfig() {
        Locale locale = Locale.getDefault();
        String curLanguage = locale.getLanguage();
        Log.d("-ConfLocale--", curLanguage);
        return BuzConfigHelper.getStringConfig(curLanguage);
    }

    /**
     * Unlike getIdFromName, this has no catch; an unknown name yields 0.
     */
    public static int getColorIdFromName(String name) {
        return InitApplication.getInstance().getResources().getIdentifier(name, "color", InitApplication.getInstance().getPackageName()); //$NON-NLS-1$
    }

    /**
     * Returns null on failure, so callers need to check before use.
     */
    public static Drawable getDrawable(int resId) {
        Drawable drawable = null;
        try {
            drawable = InitApplication.getInstance().getResources().getDrawable(resId);
        } catch (Exception ex) {
        }
        return drawable;
    }

    public static float getDimension(int dimenId) {
        return InitApplication.getInstance().getResources().getDimension(dimenId);
    }

    /**
     * The locale config wins when it has the key. Otherwise the key is normalised and looked up as
     * a string resource. If no such resource exists, getString(0) throws and the exception is
     * caught. The original key, not the normalised one, is then returned, because valString was
     * set before key was reassigned.
     */
    public static String lookupLocalized(String key) {
        String valString = key;
        try {
            JSONObject localeConf = getLocaleConfig();
            if (localeConf != null && localeConf.has(key)) {
                valString = JsonHelper.getStringOrEmpty(localeConf, key);
            } else {
                key = TextFormatUtil.normalizeKey(key);
                int ret = InitApplication.getInstance().getResources().getIdentifier(key, "string", //$NON-NLS-1$ //$NON-NLS-2$
                        InitApplication.getInstance().getPackageName());
                valString = InitApplication.getInstance().getResources().getString(ret);
            }
        } catch (Exception ex) {
        }
        return valString;
    }

    /**
     * Unlike getDimension, which returns the raw float, this rounds the value to whole pixels.
     */
    public static int getDimensionPixelSize(int dimenId) {
        return InitApplication.getInstance().getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * Returns the asset folder for configs: the base "dataconfig/mobile-config/console/" when
     * fromData is empty, otherwise that folder plus fromData and a trailing separator.
     */
    private static String buildConfigPath(String fromData) {
        if (TextFormatUtil.isEmpty(fromData)) {
            return "dataconfig" + File.separator + "mobile-config" + File.separator + "console" + File.separator;
        } else {
            return "dataconfig" + File.separator + "mobile-config" + File.separator + "console" + File.separator + fromData + File.separator;
        }
    }

    /**
     * Returns null if the resource is missing.
     */
    public static XmlResourceParser getXml(int resId) {
        XmlResourceParser result = null;
        try {
            result = InitApplication.getInstance().getResources().getXml(resId);
        } catch (Exception ex) {
        }
        return result;
    }
}
