// Stand-in for Crashlytics Answers: accepts the content views the app logs and only writes them
// to the device log. Nothing is sent anywhere.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logContentView(ContentViewEvent event) {
        Log.d("Answers", String.valueOf(event));
    }
}
