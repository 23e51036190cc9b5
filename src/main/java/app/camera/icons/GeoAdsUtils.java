package app.camera.icons;

import app.ads.AdConfig;

/** Google Mobile Ads internals once merged into GeoUtils; no app code calls them (left out of the build). */
public class GeoAdsUtils extends GeoUtils {
    public static boolean isAdsAllowed() {
        // Needs VERBOSE logging enabled for the "Ads" tag and the AdConfig setting true.
        if (!isLoggable(2) || !((Boolean) AdConfig.settings.getValue()).booleanValue()) {
            return false;
        }
        return true;
    }
}
