// Stand-in for the React preloader library (no registry serves it): readies a React screen before
// it opens. With no React to run, readying keeps the screen's ReactInfo under its module name,
// which succeeds when the application hosts React and the info names a module.
package com.github.markzhai.react.preloader;

import android.app.Activity;

import com.facebook.react.ReactApplication;

import java.util.HashMap;
import java.util.Map;

public class ReactPreLoader {
    static final Map<String, ReactInfo> PRELOADED = new HashMap<>();

    public static boolean init(Activity activity, ReactInfo info) {
        if (!(activity.getApplication() instanceof ReactApplication)
                || ((ReactApplication) activity.getApplication()).getReactNativeHost() == null
                || info.mainComponentName == null || info.mainComponentName.isEmpty()) {
            return false;
        }
        PRELOADED.put(info.mainComponentName, info);
        return true;
    }
}
