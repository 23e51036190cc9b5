/*
 * Opens the system location-source settings from an AIR call and always returns null. If that
 * screen cannot be started, the general Settings screen is opened instead.
 */
package ru.welrolor.watchdogextension;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class OpenLocationSettingsFunction implements FREFunction {

    static final String LOG_TAG = "Welrolor Watchdog Extension";
    
    static final Integer sdkInt = Build.VERSION.SDK_INT;

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Context extenstionContext = context.getActivity();
        try {

            Log.i(LOG_TAG, "----------- Open Location Settings");
            // Throws ActivityNotFoundException when the device has no screen for this action,
            // which leads to the fallback.
            extenstionContext.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));

        } catch (Exception e) {
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            extenstionContext.startActivity(intent);
            Log.i(LOG_TAG, "----------- Watchdog error at OpenLocationSettingsFunction");
        }
        return null;
    }

}
