package com.yandex.mobile.ads.common;

/**
 * Stand-in for Yandex Mobile Ads' AdRequestError (not served here): a failed ad load with its code.
 * Code 3 is the network error, 4 is "no fill".
 */
public class AdRequestError {
    public static final int NO_FILL = 4;
    private final int code;

    public AdRequestError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
