/*
 * Maps each navigator key, the kind of value stored in AppSettings.navigatorLaunch, to an Android
 * package name and to a label key. It also lists the keys in a fixed order.
 */
package app.config;

import java.util.HashMap;
import java.util.Map;

public class NavigatorConfig {
    /**
     * NAVIGATOR_NONE, the default of AppSettings.navigatorLaunch, maps to an empty package name
     * rather than being absent.
     */
    public static final Map<String, String> NAVIGATOR_PACKAGES =
            new HashMap<String,String>() {
                {
                    put("NAVIGATOR_NONE", "");
                    put("ANDROID_NAVIGATOR_YANDEX", "ru.yandex.yandexnavi");
                    put("ANDROID_NAVIGATOR_YANDEX_MAPS", "ru.yandex.yandexmaps");
                    put("ANDROID_NAVIGATOR_GOOGLEMAPS", "com.google.android.apps.maps");
                    put("ANDROID_NAVIGATOR_CITYGUIDE", "cityguide.probki.net");
                    put("ANDROID_NAVIGATOR_NAVITEL", "com.navitel");
                    put("ANDROID_NAVIGATOR_2GIS", "ru.dublgis.dgismobile");
                    put("ANDROID_NAVIGATOR_HEREMAPS", "com.here.app.maps");
                    put("ANDROID_NAVIGATOR_MAPSME", "com.mapswithme.maps.pro");
                }
            };
    /**
     * Holds the same nine keys as NAVIGATOR_PACKAGES and NAVIGATOR_KEYS, so a lookup by any listed
     * key finds both a package and a label.
     */
    public static final Map<String, String> NAVIGATOR_LABELS =
            new HashMap<String,String>() {
                {
                    put("NAVIGATOR_NONE", "navigator_none");
                    put("ANDROID_NAVIGATOR_YANDEX", "navigator_yandexnavi");
                    put("ANDROID_NAVIGATOR_YANDEX_MAPS", "navigator_yandexmaps");
                    put("ANDROID_NAVIGATOR_GOOGLEMAPS", "navigator_googlemaps");
                    put("ANDROID_NAVIGATOR_CITYGUIDE", "navigator_cityguide");
                    put("ANDROID_NAVIGATOR_NAVITEL", "navigator_navitel");
                    put("ANDROID_NAVIGATOR_2GIS", "navigator_2gis");
                    put("ANDROID_NAVIGATOR_HEREMAPS", "navigator_here");
                    put("ANDROID_NAVIGATOR_MAPSME", "navigator_mapsme");
                }
            };
    /**
     * HashMap iteration order is unspecified, so this array gives the keys a stable order. Adding
     * a navigator means adding its key here and to both maps.
     */
    public static final String[] NAVIGATOR_KEYS = new String[] {
            "NAVIGATOR_NONE",
            "ANDROID_NAVIGATOR_YANDEX",
            "ANDROID_NAVIGATOR_YANDEX_MAPS",
            "ANDROID_NAVIGATOR_GOOGLEMAPS",
            "ANDROID_NAVIGATOR_CITYGUIDE",
            "ANDROID_NAVIGATOR_NAVITEL",
            "ANDROID_NAVIGATOR_2GIS",
            "ANDROID_NAVIGATOR_HEREMAPS",
            "ANDROID_NAVIGATOR_MAPSME",
    };
}
