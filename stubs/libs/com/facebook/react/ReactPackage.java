// Stand-in for React Native (a whole host program that no registry serves in the version the app
// uses): a package of native modules and views. The stand-in runs no React, so a package holds
// nothing that the host asks for.
package com.facebook.react;

public interface ReactPackage {
}
