package com.yandex.metrica;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for AppMetrica's YandexMetrica, which is not served here: activate only notes the key in
 * logcat; nothing is reported anywhere.
 */
public class YandexMetrica {

    public static void activate(Context context, YandexMetricaConfig config) {
        Log.d("AppMetrica", "activated with key " + config.apiKey);
    }
}
