package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Crashlytics, which is not served here: it keeps the user id and custom keys
 * of this process and writes them and the log lines to logcat; nothing is sent anywhere.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final Map<String, String> customKeys = new HashMap<>();
    private String userId = "";

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String id) {
        userId = id;
        Log.d("Crashlytics", "user id: " + id);
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
        Log.d("Crashlytics", key + " = " + value);
    }

    public void log(String message) {
        Log.d("Crashlytics", message);
    }
}
