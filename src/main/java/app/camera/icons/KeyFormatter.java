package app.camera.icons;

/** Joins a prefix and a key, e.g. "country_" and "ru" into a resource name. */
public final class KeyFormatter {

    public static String join(String prefix, String key) {
        return prefix + key;
    }
}
