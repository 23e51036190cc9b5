/*
 * Opens the system usage-access settings screen, where the user can grant the permission that
 * CheckUsageStatsFunction checks, and always returns null. If starting that screen fails, the
 * general Settings screen is opened instead.
 */
package ru.welrolor.watchdogextension;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class OpenUsageStatsSettingsFunction implements FREFunction {

    static final String LOG_TAG = "Welrolor Watchdog Extension";
    
    static final Integer sdkInt = Build.VERSION.SDK_INT;

    @Override
    @SuppressLint("InlinedApi")
    public FREObject call(FREContext context, FREObject[] args) {
        Context extenstionContext = context.getActivity();
        try {

            Log.i(LOG_TAG, "----------- Watchdog: open Usage Stats Settings");
            // ACTION_USAGE_ACCESS_SETTINGS exists from API 21, which is why the InlinedApi lint
            // warning is suppressed on this method.
            Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
            extenstionContext.startActivity(intent);

        } catch (Exception e) {
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            extenstionContext.startActivity(intent);
            Log.i(LOG_TAG, "----------- Watchdog error at OpenUsageStatsSettingsFunction");
        }
        return null;
    }

}
