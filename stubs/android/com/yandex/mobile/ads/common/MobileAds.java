package com.yandex.mobile.ads.common;

import android.content.Context;

/**
 * Stand-in for Yandex Mobile Ads' MobileAds, which is not served here: there is no ad SDK to set up,
 * so initialize reports completion to the listener at once.
 */
public class MobileAds {

    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitializationCompleted();
    }
}
