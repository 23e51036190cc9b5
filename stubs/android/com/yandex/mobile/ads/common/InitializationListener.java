package com.yandex.mobile.ads.common;

/**
 * Stand-in for Yandex Mobile Ads' InitializationListener (not served here).
 */
public interface InitializationListener {

    void onInitializationCompleted();
}
