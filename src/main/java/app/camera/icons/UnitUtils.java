package app.camera.icons;

/**
 * Converts m/s speeds to whole km/h strings and compares characters with optional case folding.
 */
public class UnitUtils {
    public static int metersPerSecondToKmh(double metersPerSecond) {
        // 3.6 turns m/s into km/h, e.g. 13.9 m/s gives 50.04 and rounds to 50.
        return (int) Math.round(metersPerSecond * 3.6d);
    }

    /** A camera limit, already in km/h. */
    public static String formatSpeed(short kmh) {
        return String.valueOf(kmh);
    }

    /** A measured speed in m/s, shown in km/h. */
    public static String formatSpeed(float metersPerSecond) {
        return String.valueOf(metersPerSecondToKmh(metersPerSecond));
    }

    public static final boolean charsMatch(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperCase = Character.toUpperCase(first);
        char upperCase2 = Character.toUpperCase(second);
        if (upperCase != upperCase2) {
            // Upper-case forms can differ for characters whose lower-case forms match, so both
            // mappings are compared.
            return Character.toLowerCase(first) == Character.toLowerCase(second);
        }
        return true;
    }
}
