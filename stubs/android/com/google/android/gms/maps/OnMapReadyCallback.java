package com.google.android.gms.maps;

/** Stand-in for the Google Maps SDK's OnMapReadyCallback, which is not served here. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
