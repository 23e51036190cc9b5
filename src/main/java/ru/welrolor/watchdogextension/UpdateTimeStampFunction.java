/*
 * Heartbeat sent by the app: a startingMode 2 intent carrying the current time. In mode 2,
 * onStartCommand only refreshes the timestamp and normalStart, so the app must call this more
 * often than every 60 seconds. If the service is not running, this creates it without a
 * notification or timer.
 */
package ru.welrolor.watchdogextension;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class UpdateTimeStampFunction implements FREFunction {	
		
	static final String LOG_TAG = "Welrolor Watchdog Extension";
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		try
		{
			Intent startIntent = new Intent( context.getActivity().getApplicationContext(), WatchdogService.class );
			startIntent.putExtra("normalStart", true);
			startIntent.putExtra("startingMode", 2);
			startIntent.putExtra("activityTimeStamp", System.currentTimeMillis() );
			context.getActivity().startService( startIntent );
			Log.i( LOG_TAG, "Update Time Stamp function - OK" );
		}
		catch(Exception e)
		{
			Log.e( LOG_TAG, "Update Time Stamp function - [Error]" );
		}
		
		return null;
	}
	
}
