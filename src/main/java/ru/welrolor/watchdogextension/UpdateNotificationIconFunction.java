/*
 * Rebuilds the ongoing notification to reflect GPS state, without going through the service. It
 * posts under id 1313, the id WatchdogService passes to startForeground, so notify replaces the
 * service's notification instead of adding a second one. args[0] false picks the searching icon
 * and a title with a suffix; true picks the plain icon and title. The package name selects which
 * app's set is used. The service's stored icon and title are not changed, so its next mode 0 or 1
 * start redraws from those.
 */
package ru.welrolor.watchdogextension;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class UpdateNotificationIconFunction implements FREFunction {	
		
	static final String LOG_TAG = "Welrolor Watchdog Extension";
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		try
		{
			Integer notification_icon_id = 0;
			String notificationTitle = "";
			Integer action_add_icon_id = context.getResourceId("drawable.ico_action_add_welrolor");
			Integer action_off_icon_id = context.getResourceId("drawable.ico_action_poweroff_welrolor");
			// With no argument, args[0] throws. The catch below logs the error and leaves the
			// notification as it was.
			Boolean gpsStatus = args[0].getAsBool();
			
			if ( !gpsStatus ) {
				if ( context.getActivity().getPackageName().contains("air.StrelkaSD") ) {
					notification_icon_id = context.getResourceId("drawable.ico_gpsantiradar_gps_welrolor");
					notificationTitle = "GPS Антирадар: поиск GPS";
				}
				if ( context.getActivity().getPackageName().contains("air.StrelkaHUD") ) {
					notification_icon_id = context.getResourceId("drawable.ico_hud_gps_welrolor");
					notificationTitle = "HUD Speed: поиск GPS";
				}
			} else {
				if ( context.getActivity().getPackageName().contains("air.StrelkaSD") ) {
					notification_icon_id = context.getResourceId("drawable.ico_gpsantiradar_welrolor");
					notificationTitle = "GPS Антирадар";
				}
				if ( context.getActivity().getPackageName().contains("air.StrelkaHUD") ) {
					notification_icon_id = context.getResourceId("drawable.ico_hud_welrolor");
					notificationTitle = "HUD Speed";
				}
			}
			
			OngoingNotificationClass ongoingNotification = new OngoingNotificationClass( 
					context.getActivity(), notificationTitle , notification_icon_id, action_off_icon_id, action_add_icon_id );
			Notification noti = ongoingNotification.createNotification();
			NotificationManager nm = (NotificationManager) context.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
			// This id must stay equal to the startForeground id in WatchdogService, or a second
			// notification appears.
			nm.notify(1313, noti);
		}
		catch(Exception e)
		{
			Log.i( LOG_TAG, "UpdateNotificationIconFunction function Error" );
		}
		
		return null;
	}
	
}
