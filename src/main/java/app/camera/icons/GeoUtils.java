/*
 * Flat-earth bearing, heading-difference and great-circle distance helpers in degrees and metres,
 * plus logging under the "Ads" tag and a byte encoding for a nullable Boolean. Every log method
 * goes through isLoggable, and logWarn tags its message with the calling source line.
 */
package app.camera.icons;

import android.util.Log;


public class GeoUtils {
    public static int bearing(double lat1, double lon1, double lat2, double lon2) {
        double lat1Rad = lat1 * 0.017453;
        double lat2Rad = lat2 * 0.017453;
        double lon1Rad = lon1 * 0.017453;
        double lon2Rad = lon2 * 0.017453;
        // The constants convert degrees to radians and back; the bearing points from the second
        // point to the first, e.g. lat1 1, lat2 0 and equal longitudes give 0, while lon1 1, lon2
        // 0 on the equator give 90.
        int round = (int) Math.round(Math.atan2(Math.cos((lat1Rad + lat2Rad) / 2.0) * (lon1Rad - lon2Rad), lat1Rad - lat2Rad) * 57.295779);
        // Rounded atan2 lies in -180..180, so negatives shift up by 360 and the result stays in
        // 0..359.
        return round < 0 ? round + 360 : round;
    }

    public static int angleDifference(int first, int second) {
        int diff = first - second;
        // Tries the raw difference and both 360 wraps; for 350 and 10 the candidates are 340, 20
        // and 700, giving 20.
        int min = Math.min(Math.abs(diff), Math.abs(diff - 360));
        return Math.min(min, Math.abs(diff + 360));
    }

    // Great-circle distance in metres
    public static int haversineDistance(double lat1, double lon1, double lat2, double lon2) {
        double lat1Rad = lat1 * 0.017453;
        double lat2Rad = lat2 * 0.017453;
        double cosLat1 = Math.cos(lat1Rad);
        double cosLat2 = Math.cos(lat2Rad);
        double sinLat1 = Math.sin(lat1Rad);
        double sinLat2 = Math.sin(lat2Rad);
        double lon1Rad = lon1 * 0.017453;
        double lon2Rad = 0.017453 * lon2;
        double cosDeltaLon = Math.cos(lon2Rad - lon1Rad);
        double pow = Math.pow(Math.sin(lon2Rad - lon1Rad) * cosLat2, 2.0);
        double angle = Math.atan2(Math.sqrt(Math.pow((cosLat1 * sinLat2) - ((sinLat1 * cosLat2) * cosDeltaLon), 2.0) + pow), (sinLat1 * sinLat2) + (cosLat1 * cosLat2 * cosDeltaLon));
        // 6372795 is the earth radius in metres; this atan2 form stays accurate for both very
        // short and near-antipodal spans.
        return (int) Math.round(angle * 6372795.0d);
    }

    public static boolean isLoggable(int level) {
        // Warnings and errors always log; lower levels need the "Ads" tag enabled.
        if (level >= Log.WARN || Log.isLoggable("Ads", level)) {
            return true;
        }
        return false;
    }

    public static void logError(String message) {
        if (isLoggable(Log.ERROR)) {
            Log.e("Ads", message);
        }
    }

    public static void logErrorWithCause(String message, Throwable throwable) {
        if (isLoggable(Log.ERROR)) {
            Log.e("Ads", message, throwable);
        }
    }

    public static byte booleanToByte(Boolean bool) {
        if (bool != null) {
            return bool ? (byte)1 : (byte)0;
        }
        // -1 marks null so byteToBoolean restores all three states; it maps any other byte to null
        // too.
        return -1;
    }

    public static Boolean byteToBoolean(byte b) {
        if (b == 0) {
            return Boolean.FALSE;
        }
        if (b != 1) {
            return null;
        }
        return Boolean.TRUE;
    }

    public static String appendCallerLine(String str) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Index 0 is getStackTrace, 1 this method, 2 its caller such as logWarn, so 3 is the code
        // that called logWarn.
        if (stackTrace.length >= 4) {
            int lineNumber = stackTrace[3].getLineNumber();
            StringBuilder sb = new StringBuilder(str.length() + 13);
            sb.append(str);
            sb.append(" @");
            sb.append(lineNumber);
            str = sb.toString();
        }
        return str;
    }

    public static void logWarn(String message, Throwable throwable) {
        if (isLoggable(Log.WARN)) {
            Log.w("Ads", appendCallerLine(message), throwable);
        }
    }
}
