package app.camera.icons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

public class PermissionUtils {
    public static boolean hasBackgroundLocationPermission(Context context) {
        // Below API 29 there is no separate background permission: fine location covers it. 0
        // means granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? hasFineLocationPermission(context) : ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION") == PackageManager.PERMISSION_GRANTED;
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
                return ((Integer) invoke).intValue() == AppOpsManager.MODE_ALLOWED;
            } catch (Exception unused) {
                return false;
            }
        }
    }

    public static boolean hasFineLocationPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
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

    /**
     * Opens the overlay permission screen for this package, or the app details screen where that
     * screen is missing; the request code comes back in the activity's onActivityResult.
     */
    public static void openOverlaySettings(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getApplicationContext().getPackageName()));
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Background location is granted on the app details screen ("allow all the time"); the
     * request code comes back in the activity's onActivityResult, which checks the grant again.
     */
    public static void requestBackgroundLocation(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
