// Stand-in for React Native: the application's React host. The subclass names the packages and
// the bundle to load; the stand-in keeps the application and loads nothing.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    /** A bundle file on the device; null when the bundle comes from the assets. */
    protected abstract String getJSBundleFile();

    /** The bundle's name among the assets. */
    protected abstract String getBundleAssetName();
}
