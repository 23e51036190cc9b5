package app.data;

import measurement.ValueSupplier;

import android.os.Binder;

/**
 * Google Play services measurement leftover, moved here unchanged from RequestUtils: nothing in the
 * app calls it and it stays out of the build.
 */
public class RequestUtilsSdk {
    // Retries with the calling identity cleared when the first call is refused.
    public static <V> V runWithCallingIdentity(ValueSupplier<V> supplier) {
        try {
            return supplier.get();
        } catch (SecurityException e) {
            long token = Binder.clearCallingIdentity();
            try {
                return supplier.get();
            } finally {
                Binder.restoreCallingIdentity(token);
            }
        }
    }
}
