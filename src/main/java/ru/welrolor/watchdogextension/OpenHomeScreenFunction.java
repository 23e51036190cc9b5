/*
 * Sends the user to the home screen by starting the home activity, and returns null whether or not
 * that worked.
 */
package ru.welrolor.watchdogextension;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class OpenHomeScreenFunction implements FREFunction {

    static final String LOG_TAG = "Welrolor Watchdog Extension";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {

            // ACTION_MAIN with CATEGORY_HOME resolves to the current launcher.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getActivity().startActivity(startMain);
            Log.i(LOG_TAG, "OpenHomeScreenFunction: OK");

        } catch (Exception e) {
            Log.e(LOG_TAG, "OpenHomeScreenFunction: Error");
        }

        return null;
    }

}
