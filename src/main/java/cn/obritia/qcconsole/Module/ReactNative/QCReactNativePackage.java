package cn.obritia.qcconsole.Module.ReactNative;

import com.facebook.react.ReactPackage;

/**
 * The app's own React Native package, handed to the React screens by QCReactNativeHost next to
 * the core package.
 */
public class QCReactNativePackage implements ReactPackage {
}
