package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' LoadAdError (not served here): a failed ad load. Code 2 is the
 * network error, 3 is "no fill".
 */
public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code) {
        super(code);
    }
}
