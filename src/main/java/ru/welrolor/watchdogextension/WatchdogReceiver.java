/*
 * Handles the notification's broadcasts, whose actions are the package name plus
 * ".NOTIFICATION.CLICK", ".NOTIFICATION.ACTION_ADD" or ".NOTIFICATION.ACTION_OFF". They are
 * compared case-insensitively and mapped to short names. Click and add open the app through its
 * launch intent, while off launches nothing here. Every action, including an unmatched one with an
 * empty short name, is forwarded to the extension context as a "NOTIFICATION_ACTION" status event.
 */
package ru.welrolor.watchdogextension;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public class WatchdogReceiver extends BroadcastReceiver {
	
	static final String LOG_TAG = "Welrolor Watchdog Extension";
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	Log.i( LOG_TAG, " ");
        Log.i( LOG_TAG, "----------- Watchdog Receive -----------" );
        
        String shortAction = "";
        
        String intentAction = intent.getAction();
        if ( intentAction.equalsIgnoreCase( context.getPackageName() + ".NOTIFICATION.CLICK" ) ) {
        	shortAction = "NOTIFICATION_CLICK";
        }
        if ( intentAction.equalsIgnoreCase( context.getPackageName() + ".NOTIFICATION.ACTION_ADD" ) ) {
        	shortAction = "NOTIFICATION_ADD_CLICK";
        }
        if ( intentAction.equalsIgnoreCase( context.getPackageName() + ".NOTIFICATION.ACTION_OFF" ) ) {
        	shortAction = "NOTIFICATION_OFF_CLICK";
        }
        
        Log.i( LOG_TAG, "Watchdog reciver, action:     " + shortAction );
        Log.i( LOG_TAG, "Watchdog reciver, short:      " + intentAction );
        Log.i( LOG_TAG, "Watchdog reciver, activity:   " + context.getPackageName() );
        
        Intent closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Broadcasting ACTION_CLOSE_SYSTEM_DIALOGS is restricted from Android 12 (S) on, so the
        // shade is only collapsed on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) context.sendBroadcast(closeDialogs);
        
        if ( shortAction.equalsIgnoreCase("NOTIFICATION_CLICK") || shortAction.equalsIgnoreCase("NOTIFICATION_ADD_CLICK") ) {
        	openApplication( context );
        }        
        
        try{
        	// Any exception from the dispatch is swallowed, so onReceive returns normally and an
        	// app launch already done above stands.
        	WatchdogExtension.context.dispatchStatusEventAsync("NOTIFICATION_ACTION", shortAction);
        } catch (Exception e)
        {
        }        
        
    }
    
    private void openApplication( Context context ) {
    	try {
        	Log.i( LOG_TAG, "Watchdog reciver -> openApplication" );
        	PackageManager pm = context.getPackageManager();
            // A package with no launch activity yields null here. startActivity then throws, and
            // the catch logs it.
            Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
            context.startActivity(launchIntent);
        }
        catch (Exception e) {
        	Log.e( LOG_TAG, "Watchdog reciver error in openApplication" );
        }
    }
    
}
