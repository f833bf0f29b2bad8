// Stand-in for the Umeng push SDK: handles a tap on a pushed notification. Does nothing by default.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
