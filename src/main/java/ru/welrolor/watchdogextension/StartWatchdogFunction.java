/*
 * Native-extension entry point that starts WatchdogService in startingMode 1. The intent carries
 * the ids of the drawables the notification needs, the current time as the first heartbeat, and
 * this process's id. The service later kills that process before relaunching the app. The
 * notification icon and title are picked by a substring of the package name. If neither substring
 * matches, those extras are absent and the service falls back to 0 and null. Errors are logged and
 * swallowed, and the caller always gets null.
 */
package ru.welrolor.watchdogextension;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class StartWatchdogFunction implements FREFunction {	
		
	static final String LOG_TAG = "Welrolor Watchdog Extension";
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		try
		{
			Context extenstionContext = context.getActivity();
			Intent startIntent = new Intent( extenstionContext.getApplicationContext(), WatchdogService.class );
			startIntent.putExtra("normalStart", true);
			// getResourceId turns a packaged resource name into the int id the service hands to
			// its notification builder.
			startIntent.putExtra("action_off_icon_id", context.getResourceId("drawable.ico_action_poweroff_welrolor"));
			startIntent.putExtra("action_add_icon_id", context.getResourceId("drawable.ico_action_add_welrolor"));
			startIntent.putExtra("startingMode", 1);
			startIntent.putExtra("activityTimeStamp", System.currentTimeMillis() );
			// The pid of the process running this function, which is the app itself. restartApp in
			// the service kills this id once.
			startIntent.putExtra("mainAppProcessID", android.os.Process.myPid());
			if ( extenstionContext.getPackageName().contains("air.StrelkaSD") ) {
				startIntent.putExtra("notification_icon_id", context.getResourceId("drawable.ico_gpsantiradar_gps_welrolor"));
				startIntent.putExtra("notificationTitle", "GPS Антирадар");
			}
			// The two checks are independent, so a package name containing both substrings ends up
			// with the second set.
			if ( extenstionContext.getPackageName().contains("air.StrelkaHUD") ) {
				startIntent.putExtra("notification_icon_id", context.getResourceId("drawable.ico_hud_gps_welrolor"));
				startIntent.putExtra("notificationTitle", "HUD Speed");
			}
			
			
			extenstionContext.startService( startIntent );
			Log.i( LOG_TAG, "Start Watchdog function OK" );
		}
		catch(Exception e)
		{
			Log.i( LOG_TAG, "Start Watchdog function Error" );
		}
		
		return null;
	}
	
}
