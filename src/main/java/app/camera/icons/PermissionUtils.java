package app.camera.icons;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

public class PermissionUtils {
    public static boolean hasBackgroundLocationPermission(Context context) {
        // Below API 23 permissions are granted at install, so this counts as held. 0 means
        // granted.
        return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION") == 0;
    }

    @SuppressLint({"NewApi"})
    public static boolean canDrawOverlays(Context context) {
        try {
            // Settings.canDrawOverlays exists only from API 23; older devices throw
            // NoSuchMethodError.
            return Settings.canDrawOverlays(context);
        } catch (NoSuchMethodError e) {
            // Fallback through the hidden AppOpsManager.checkOp
            try {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
                Object invoke = AppOpsManager.class.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class).invoke(appOpsManager, new Object[]{Integer.valueOf(24), Integer.valueOf(Binder.getCallingUid()), context.getApplicationContext().getPackageName()});
                // 0 is AppOpsManager.MODE_ALLOWED; any reflection failure yields false.
                return ((Integer) invoke).intValue() == 0;
            } catch (Exception unused) {
                return false;
            }
        }
    }

    public static boolean hasFineLocationPermission(Context context) {
        return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0;
    }

    public static boolean isGpsProviderEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService("location");
        // Also catches the NullPointerException when no LocationManager is returned.
        try {
            return locationManager.isProviderEnabled("gps");
        } catch (Exception unused) {
            return false;
        }
    }
}
