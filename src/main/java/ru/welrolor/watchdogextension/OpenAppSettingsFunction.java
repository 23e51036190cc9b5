/*
 * Opens the system details screen for this app from an AIR call and always returns null. The
 * screen is targeted with a "package:" URI built from the app's own package name. If starting that
 * screen throws, the general Settings screen is opened instead.
 */
package ru.welrolor.watchdogextension;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class OpenAppSettingsFunction implements FREFunction {

    static final String LOG_TAG = "Welrolor Watchdog Extension";

    @Override
    @SuppressLint("InlinedApi")
    public FREObject call(FREContext context, FREObject[] args) {
        Context extenstionContext = context.getActivity();

        try {
            Log.i(LOG_TAG, "----------- Open App Settings");
            Intent detailsIntent = new Intent();
            detailsIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

            detailsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            detailsIntent.setData(Uri.parse("package:" + extenstionContext.getPackageName()));
            // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack
            // and the recent-apps list once the user leaves it.
            detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            detailsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            extenstionContext.startActivity(detailsIntent);
        } catch (Exception e) {
            // The fallback starts the top-level Settings screen when the details screen cannot be
            // opened.
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            extenstionContext.startActivity(intent);
            Log.i(LOG_TAG, "----------- Error at OpenAppSettingsFunction");
        }

        return null;
    }
}
