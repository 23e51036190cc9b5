/*
 * Reports to the AIR side whether the device's location mode is usable, as an integer code. Before
 * API 19 the secure LOCATION_MODE setting is not read and 0 is returned. From API 19 the setting
 * is mapped: off gives -1, battery saving gives -2, and sensors only or high accuracy give 0. If
 * reading the setting throws, null is returned instead of a code.
 */
package ru.welrolor.watchdogextension;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

@SuppressLint("InlinedApi")
public class CheckLocationModeFunction implements FREFunction {

    static final String LOG_TAG = "Welrolor Watchdog Extension";

    /**
     * Captured once when the class loads; the running platform level does not change during the
     * process.
     */
    static final Integer sdkInt = Build.VERSION.SDK_INT;

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        FREObject retVal = null;

        Context extenstionContext = context.getActivity();

        try {
            // Stays 0 when the API is below 19 or when the setting holds a value not listed in the
            // switch.
            int locationMode = 0;

            if (sdkInt < Build.VERSION_CODES.KITKAT) {
                Log.i(LOG_TAG, "----------- CheckLocationModeFunction, API < 19, Settings.Secure.LOCATION_MODE not available");
            } else {

                /*
                    LOCATION_MODE_OFF                   = 0
                    LOCATION_MODE_SENSORS_ONLY          = 1
                    LOCATION_MODE_BATTERY_SAVING        = 2
                    LOCATION_MODE_HIGH_ACCURACY         = 3
                */

                switch (Settings.Secure.getInt(extenstionContext.getContentResolver(), Settings.Secure.LOCATION_MODE)) {
                    // Callers can tell the two failure cases apart: -1 means location is off
                    // entirely, and -2 means battery-saving mode.
                    case Settings.Secure.LOCATION_MODE_OFF:
                        locationMode = -1;
                        break;
                    // Both GPS-using modes map to 0, the same value as the pre-API-19 default.
                    case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                        locationMode = 0;
                        break;
                    case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                        locationMode = -2;
                        break;
                    case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
                        locationMode = 0;
                        break;
                }

            }

                Log.i(LOG_TAG, "----------- CheckLocationModeFunction, locationMode = " + locationMode);
                // Settings.Secure.getInt without a default throws if the setting is missing; the
                // catch then leaves retVal null.
                retVal = FREObject.newObject(locationMode);

        } catch (Exception e) {
            Log.i(LOG_TAG, "----------- Watchdog error at CheckLocationModeFunction");
        }

        return retVal;
    }

}
