// Stand-in for the Fabric SDK: accepts the kits the app starts. Nothing is reported anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
