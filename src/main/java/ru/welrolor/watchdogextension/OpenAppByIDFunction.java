/*
 * Brings the app with a given package name to the foreground through its launcher intent. Empty
 * names, null names, and names containing "launcher" or "systemui" are refused with false, so home
 * screens and system UI are never relaunched. If the package has no launch intent, it also returns
 * false; a successful start returns true. An exception leaves the result null.
 */
package ru.welrolor.watchdogextension;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class OpenAppByIDFunction implements FREFunction {

    static final String LOG_TAG = "Welrolor Watchdog Extension";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        FREObject retVal = null;

        try {
            final String foregroundApp = args[0].getAsString();
            final Context extenstionContext = context.getActivity();

            Log.i(LOG_TAG, "OpenAppByID: Moving to foreground: " + foregroundApp);

            // Example: "com.android.launcher3" contains "launcher" and is refused without a
            // lookup.
            if (
                foregroundApp == null ||
                foregroundApp.equals("") ||
                foregroundApp.contains("launcher") ||
                foregroundApp.contains("systemui")
               ) {

                Log.i(LOG_TAG, "OpenAppByID: foregroundApp = null");
                retVal = FREObject.newObject(false);

            } else {
                PackageManager pm = extenstionContext.getPackageManager();
                // This returns null for packages that are not installed or have no launcher
                // activity.
                Intent launchIntent = pm.getLaunchIntentForPackage(foregroundApp);

                if (launchIntent != null) {
                    // RESET_TASK_IF_NEEDED together with NEW_TASK brings an existing task of that
                    // app to the front rather than always building a new one.
                    launchIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    );

                    extenstionContext.startActivity(launchIntent);
                    retVal = FREObject.newObject(true);
                    Log.i(LOG_TAG, "OpenAppByID: Moving to foreground Succes");
                } else {
                    Log.i(LOG_TAG, "OpenAppByID: Launch intent not found");
                    retVal = FREObject.newObject(false);
                }

            }

        } catch (Exception e) {
            Log.i(LOG_TAG, "OpenAppByID: Moving to foreground Error");
        }

        return retVal;
    }

}
