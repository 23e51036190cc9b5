/*
 * Tells the AIR side whether the user still has to grant usage-access permission, returned as a
 * boolean. Devices at or below API 21 return false, except release "5.0.2", which goes through the
 * same AppOps check as newer devices. This matches the split ForegroundInfoClass uses when it
 * chooses the usage-stats lookup. An exception leaves the result null.
 */
package ru.welrolor.watchdogextension;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class CheckUsageStatsFunction implements FREFunction {

    static final String LOG_TAG = "Welrolor Watchdog Extension";

    static final String release = Build.VERSION.RELEASE;

    static final Integer sdkInt = Build.VERSION.SDK_INT;

    @Override
    @SuppressLint("InlinedApi")
    public FREObject call(FREContext context, FREObject[] args) {
        FREObject retVal = null;
        Boolean isUsageStatsNeeded = false;

        Context extenstionContext = context.getActivity();

        Log.i(LOG_TAG, "----------- release : " + release);
        Log.i(LOG_TAG, "----------- sdkInt  : " + sdkInt);

        try {

            // Example: API 21 with release "5.0.1" returns false here, while API 21 with "5.0.2"
            // falls through to the permission check.
            if (sdkInt <=Build.VERSION_CODES.LOLLIPOP && !release.equalsIgnoreCase("5.0.2")) {

                isUsageStatsNeeded = false;
                Log.i(LOG_TAG, "----------- Watchdog:CheckUsageStatsFunction = false (API < 22)");

            } else {

                AppOpsManager appOps = (AppOpsManager) extenstionContext.getSystemService(Context.APP_OPS_SERVICE);
                // checkOpNoThrow reports this app's mode for the usage-stats operation without
                // throwing on denial.
                int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        android.os.Process.myUid(), extenstionContext.getPackageName());

                // Any mode other than MODE_ALLOWED, including ignored, errored or default, counts
                // as still needing the permission.
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    isUsageStatsNeeded = false;
                    Log.i(LOG_TAG, "----------- Watchdog:CheckUsageStatsFunction = false");
                } else {
                    isUsageStatsNeeded = true;
                    Log.i(LOG_TAG, "----------- Watchdog:CheckUsageStatsFunction = true");
                }

            }

            retVal = FREObject.newObject(isUsageStatsNeeded.booleanValue());

        } catch (Exception e) {
            Log.i(LOG_TAG, "----------- Watchdog error at CheckUsageStatsFunction");
        }

        return retVal;
    }

}
