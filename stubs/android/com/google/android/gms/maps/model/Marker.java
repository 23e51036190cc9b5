package com.google.android.gms.maps.model;

/** Stand-in for the Google Maps SDK's Marker, which is not served here: it keeps the options it was added with. */
public final class Marker {
    public final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }
}
