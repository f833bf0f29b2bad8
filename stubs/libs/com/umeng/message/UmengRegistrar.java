// Stand-in for the Umeng push SDK: the device token that registration gave, "" while the device
// is not registered (the stand-in push service never registers one).
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    public static String getRegistrationId(Context context) {
        return PushAgent.getInstance(context).registrationId;
    }
}
