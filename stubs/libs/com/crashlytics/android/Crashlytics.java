// Stand-in for Crashlytics (a crash-reporting service that no registry serves): the crash
// reporting kit handed to Fabric.with. It reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
