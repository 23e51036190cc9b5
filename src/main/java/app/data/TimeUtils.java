/*
 * Returns the current wall-clock time in milliseconds since the Unix epoch by creating a Date, so
 * it follows changes to the device clock.
 */
package app.data;

import java.util.Date;

public final class TimeUtils {
    public static long currentTimeMillis() {
        return new Date().getTime();
    }
}
