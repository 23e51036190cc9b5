/*
 * Builds a slash-separated device identifier from Build fields, keeping only printable ASCII, and
 * separately renders any string's CRC32 as eight uppercase hex digits.
 */
package app.camera.icons;

import android.os.Build;
import android.util.Log;

import java.util.zip.CRC32;

public class DeviceFingerprint {

    public static String deviceFingerprint() {
        StringBuilder sb = new StringBuilder();
        String str = Build.DEVICE + '/' + Build.BRAND + '/' + Build.MANUFACTURER + '/' + Build.DISPLAY + '/' + Build.HARDWARE + '/' + Build.VERSION.SDK_INT;
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            // Keeps codes 32 to 126 plus tab; a newline or 'é' is dropped and logged, so the
            // result is one printable line.
            if ((charAt > 31 || charAt == '\t') && charAt < 127) {
                sb.append(charAt);
            } else {
                Log.e("GPS_Antiradar", "SignatureHelper: Illegal Char in device finger print");
            }
        }
        return sb.toString();
    }

    public static String crc32Hex(String deviceFingerprint) {
        CRC32 crc = new CRC32();
        crc.update(deviceFingerprint.getBytes());
        // toHexString omits leading zeros, so a checksum of 0xABCDEF becomes "ABCDEF" and the loop
        // below pads it to "00ABCDEF".
        String upperCase = Long.toHexString(crc.getValue()).toUpperCase();
        while (upperCase.length() < 8) {
            upperCase = KeyFormatter.join("0", upperCase);
        }
        return upperCase;
    }
}
