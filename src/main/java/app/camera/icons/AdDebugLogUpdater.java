/*
 * Runs ca.b on the result of w2.j_2(context).b() only when the rp.a.l() switch and the device's
 * developer-settings flag are both on and w30.c reads false.
 */
package app.camera.icons;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.internal.ads.ca;

import u3.rp;
import u3.w30;

/**
 * Updates the ad debug log enablement when developer settings are turned on.
 */
public class AdDebugLogUpdater {

    public static d4.a_2 debugLogger;

    public static void updateEnablement(Context context) {
        if (!isDeveloperModeOn(context)) {
            return;
        }

        boolean enabled;
        final Object lock = w30.b;
        // The flag is read while holding the w30.b monitor.
        synchronized (lock) {
            enabled = w30.c;
        }
        if (!enabled) {
            ca.b(new w2.j_2(context).b(), "AdDebugLogUpdater.updateEnablement");
        }
    }

    private static boolean isDeveloperModeOn(Context context) {
        if (!((Boolean) rp.a.l())) {
            return false;
        }
        try {
            // A missing setting defaults to 0, and any exception is treated as off.
            return Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
        } catch (Exception e) { }
        return false;
    }
}
