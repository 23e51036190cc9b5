package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdError (not served here): an ad failure with its code.
 */
public class AdError {
    private final int code;

    public AdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
