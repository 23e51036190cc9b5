package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads' InitializationStatus (not served here); the app reads none of its
 * members, it only learns that initialisation is over.
 */
public class InitializationStatus {
}
