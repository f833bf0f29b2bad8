// Stand-in for the React preloader library (no registry serves it): what a React screen needs, the
// module to show, its start arguments, the bundle's root and the first route.
package com.github.markzhai.react.preloader;

import android.os.Bundle;

public class ReactInfo {
    final String mainComponentName;
    final Bundle launchOptions;
    final String bundleRoot;
    final String route;

    public ReactInfo(String mainComponentName, Bundle launchOptions, String bundleRoot, String route) {
        this.mainComponentName = mainComponentName;
        this.launchOptions = launchOptions;
        this.bundleRoot = bundleRoot;
        this.route = route;
    }
}
