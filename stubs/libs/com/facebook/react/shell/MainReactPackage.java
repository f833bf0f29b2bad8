// Stand-in for React Native: the package of core modules. Empty, as the stand-in runs no React.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
}
