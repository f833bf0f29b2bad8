/*
 * React Native host whose JS bundle location comes from setters instead of fixed values:
 * getJSBundleFile and getBundleAssetName return the stored fields, which stay null until set.
 * Developer support is off, and the packages are the stock main package plus QCReactNativePackage.
 * The base class reads these values when it builds its React instance, so the setters must be
 * called before then.
 */
package cn.obritia.qcconsole;

import android.app.Application;

import cn.obritia.qcconsole.Module.ReactNative.QCReactNativePackage;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;

import java.util.Arrays;
import java.util.List;

public class QCReactNativeHost extends ReactNativeHost {

    private String jsBundleFile;
    private String assetBundleName;


    protected QCReactNativeHost(Application application) {
        super(application);
    }

    public String getJsBundleFile() {
        return jsBundleFile;
    }

    public void setJsBundleFile(String jsBundleFile) {
        this.jsBundleFile = jsBundleFile;
    }

    @Override
    protected boolean getUseDeveloperSupport() {
        // Always false, so the bundle comes from the file or asset set here rather than a
        // development server.
        return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return Arrays.asList(
                new MainReactPackage(),
                new QCReactNativePackage()
        );
    }

    @Override
    protected String getJSBundleFile() {

        return this.getJsBundleFile();
    }

    public String getAssetBundleName() {
        return assetBundleName;
    }

    public void setAssetBundleName(String assetBundleName) {
        this.assetBundleName = assetBundleName;
    }

    @Override
    protected String getBundleAssetName() {
        return this.getAssetBundleName();
    }
}
