/*
 * Native-extension entry point that stops WatchdogService. The service's onDestroy then cancels
 * its timer, so no further relaunches happen. Any exception is logged at info level and swallowed,
 * and null is returned.
 */
package ru.welrolor.watchdogextension;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class StopWatchdogFunction implements FREFunction {	
		
	static final String LOG_TAG = "Welrolor Watchdog Extension";
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		try
		{
			Context extenstionContext = context.getActivity();
			Intent stopIntent = new Intent( extenstionContext.getApplicationContext(), WatchdogService.class );
			extenstionContext.stopService( stopIntent );
			
			Log.i( LOG_TAG, "Stop Watchdog function OK" );
		}
		catch(Exception e)
		{
			Log.i( LOG_TAG, "Stop Watchdog function Error" );
		}
		
		return null;
	}
	
}
