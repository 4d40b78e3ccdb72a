// Stand-in for Firebase Analytics, which is not served here: events are only written to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Logs analytics events to logcat instead of sending them. */
public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    /** Returns the one shared instance. */
    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /** Writes the event name and its params to the debug log. */
    @SuppressWarnings("deprecation") // Bundle.get(String) is the only untyped getter
    public void logEvent(String name, Bundle params) {
        StringBuilder message = new StringBuilder(String.valueOf(name));
        message.append(" {");
        if (params != null) {
            String separator = "";
            for (String key : params.keySet()) {
                message.append(separator).append(key).append('=').append(params.get(key));
                separator = ", ";
            }
        }
        message.append('}');
        Log.d(TAG, message.toString());
    }
}
