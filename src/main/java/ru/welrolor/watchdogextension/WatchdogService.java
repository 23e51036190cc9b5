/*
 * Foreground watchdog that relaunches the main app when it stops sending heartbeats. A mode 1
 * start stores icon ids, title and pid. A mode 0 start, including the null intent of a sticky
 * restart, reuses the stored values. Both post notification 1313, restart the 5-second timer and
 * create ForegroundInfoClass, while mode 2 only refreshes the timestamp. Each tick checks for a
 * fresh heartbeat. On failure or abnormal start it records the foreground app, kills the old pid,
 * relaunches the app, and may reopen the recorded app after a delay. State is static, so it
 * outlives a re-created service instance in the same process.
 */
package ru.welrolor.watchdogextension;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class WatchdogService extends Service {
	
	static final String LOG_TAG = "Welrolor Watchdog Extension";
	
	/**
	 * A cancelled Timer cannot be scheduled again, so each mode 0/1 start cancels this one and
	 * creates a new one. That keeps a single schedule running.
	 */
	private static Timer timer = new Timer();
	/**
	 * This is only read by timer ticks, and the timer is scheduled only after onStartCommand has
	 * assigned it in both branches.
	 */
	private static Long activityTimeStamp;
	private static Integer startingMode = 0;
	/**
	 * Counts consecutive ticks with normalStart false and is used as the delay multiplier in
	 * moveToForeground. A tick that finds the app down resets it to 0, and the same tick raises it
	 * to 1. Example: 1 on the first tick is a 500 ms delay; if the relaunched app runs without a
	 * heartbeat, the next tick is 2, giving 1000 ms.
	 */
	private static Integer normalStartCounter = 0;
	private static Boolean normalStart = false;
	static private ForegroundInfoClass foregroundInfo;
	/**
	 * Set only on the first start, then reused by the timer thread to read the reboot flag.
	 */
	private static Context serviceContext = null;
	private static SettingsClass settings = new SettingsClass();
	private static Integer notification_icon_id = 0;
	private static Integer action_add_icon_id = 0;
	private static Integer action_off_icon_id = 0;
	private static String notificationTitle	= "";
	/**
	 * 0 means no pid is known. restartApp resets it after killing, so each recorded pid is killed
	 * at most once.
	 */
	private static Integer mainAppProcessID = 0;	
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i( LOG_TAG, "----------- onCreate" );
	}
    
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// A START_STICKY service recreated by the system gets a null intent. That case is treated
		// as an abnormal mode 0 start with timestamp 0, which makes the first tick see a stale
		// heartbeat.
		if ( intent != null) {
			startingMode = intent.getIntExtra("startingMode", 0);
			normalStart = intent.getBooleanExtra("normalStart", false);
			activityTimeStamp = intent.getLongExtra("activityTimeStamp", 0);
			// Only mode 1 intents carry notification extras. Mode 0 therefore redraws with the
			// values kept from the last mode 1 start.
			if ( startingMode == 1 ) {
				notification_icon_id = intent.getIntExtra("notification_icon_id", 0);
				action_add_icon_id = intent.getIntExtra("action_add_icon_id", 0);
				action_off_icon_id = intent.getIntExtra("action_off_icon_id", 0);
				notificationTitle = intent.getStringExtra("notificationTitle");
				mainAppProcessID = intent.getIntExtra("mainAppProcessID", 0);
			}
		} else {
			normalStart = false;
			startingMode = 0;
			activityTimeStamp = (long) 0;
		}
		
		Log.i( LOG_TAG, "----------- onStartCommand" );
		Log.i( LOG_TAG, "----------- startingMode = " + startingMode );
		Log.i( LOG_TAG, "----------- normalStart  = " + normalStart );
		
		if ( startingMode == 0 || startingMode == 1 ) {
			Log.i( LOG_TAG, "----------- activityTimeStamp    = " + activityTimeStamp );
			Log.i( LOG_TAG, "----------- notification_icon_id = " + notification_icon_id );
			Log.i( LOG_TAG, "----------- action_add_icon_id   = " + action_add_icon_id );
			Log.i( LOG_TAG, "----------- action_off_icon_id   = " + action_off_icon_id );
			
			OngoingNotificationClass ongoingNotification = new OngoingNotificationClass( 
					this, notificationTitle, notification_icon_id, action_off_icon_id, action_add_icon_id );
			Notification noti = ongoingNotification.createNotification();
			// The same id 1313 is used by UpdateNotificationIconFunction to replace this
			// notification in place.
			startForeground(1313, noti);
			
			timer.cancel();
			timer = new Timer();
			// The first tick runs 500 ms from now, then every 5000 ms.
			timer.schedule(new mainTask(), 500, 5000);
			
			// Ticks read foregroundInfo, which is assigned here, 500 ms before the first tick is
			// due.
			foregroundInfo = new ForegroundInfoClass(this);
		}
		
		if ( serviceContext == null) {
			serviceContext = this;
		}
		
		// START_STICKY asks the system to recreate the service after it is killed. Such a restart
		// delivers the null intent handled above.
		return Service.START_STICKY;
		
	}
	
	/**
	 * Runs on the Timer's single background thread and reads the static state that onStartCommand
	 * writes.
	 */
	public class mainTask extends TimerTask {
		@Override
		public final void run() {
			
			Log.i( LOG_TAG, " ");
			Log.i( LOG_TAG, "----------- TIMER -----------" );
			
			Boolean isRunning = checkRunning();
			
			// Marks the start as abnormal so the recovery branch runs and the counter restarts.
			if ( !isRunning ) {
				normalStart = false;
				normalStartCounter = 0;
			}
			
			Log.i( LOG_TAG, "Running:           " + isRunning.toString());
			Log.i( LOG_TAG, "normalStart:       " + normalStart.toString());
			Log.i( LOG_TAG, "activityTimeStamp: " + String.valueOf( activityTimeStamp ));
			
			// Also taken while the app runs but no intent with normalStart true has arrived since
			// the last reset.
			if ( !isRunning || ( !normalStart ) ) {
				String foregroundApp = foregroundInfo.getForegroundApp();
				// The current foreground package is recorded before the relaunch below takes the
				// foreground away from it.
				foregroundInfo.writeForegroundAppID( foregroundApp );
				if ( !normalStart ) {
					normalStartCounter++;
				}
				restartApp();
				// The recorded app is reopened only when the reboot marker is absent and the name
				// is non-empty and contains neither "launcher" nor "systemui".
				if ( !settings.isStartAfterReboot( serviceContext ) && ( !foregroundApp.equals("") ) && ( !foregroundApp.equals(null) ) && ( !foregroundApp.contains( "launcher" ) ) && ( !foregroundApp.contains( "systemui" ) )) { 
					moveToForeground( foregroundApp, normalStartCounter );
				}
			}
			
		}
	}
	
	@Override
	public void onDestroy() {
		Log.i(LOG_TAG, "onDestroy");
		try {timer.cancel();} catch (Exception e) {};
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.i(LOG_TAG, "onBind");
		return null;
	}
	
	/**
	 * Returns true only if a process named exactly as this package is listed and the heartbeat is
	 * at most 60 whole seconds old. The last matching process decides. With integer division, a
	 * 60,999 ms gap gives 60 and counts as running, while 61,000 ms gives 61 and does not.
	 */
	private Boolean checkRunning() {
		
		Log.i( LOG_TAG, "TimeStamp Difference: " + (System.currentTimeMillis() - activityTimeStamp) );
		
		Boolean isRunning = false;
		
		ActivityManager am = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);  
	    List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		
		Iterator<ActivityManager.RunningAppProcessInfo> processIterator = processes.iterator();
		while(processIterator.hasNext()){
			ActivityManager.RunningAppProcessInfo info = processIterator.next();
			try {
				if ( info.processName.equals(this.getPackageName()) ) {
					// the app counts as hung when its time stamp is older than a minute
					if ( (System.currentTimeMillis() - activityTimeStamp) / 1000 > 60) {
						isRunning = false;
					} else {
						isRunning = true;
					}
				}
			}catch(Exception e){}
		} 
		
	    return isRunning;
	}
	
	private void restartApp() {
		
		// Kills the pid stored at the last mode 1 start, then clears it. A later mode 1 start must
		// supply the next pid.
		if ( mainAppProcessID != 0 ) {
			Log.i( LOG_TAG, "Try to close main activity, mainAppProcessID: " + mainAppProcessID );
			try {
				android.os.Process.killProcess( mainAppProcessID );
				mainAppProcessID = 0;
			}
			catch ( Exception e ) {
				Log.e( LOG_TAG, "Try to close main activity - [ERROR]");
			}
		}
		
		Log.i( LOG_TAG, "Try to restart main activity" );
		PackageManager pm = getPackageManager();
		Intent launchIntent = pm.getLaunchIntentForPackage( getPackageName() );
		// A Service has no activity task of its own, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		launchIntent.setFlags(
	            Intent.FLAG_ACTIVITY_NEW_TASK
	            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	    startActivity( launchIntent );
	    
	}
	
	/**
	 * Sleeps sleepCoefficient × 500 ms (at least 500) before launching. The sleep runs on the
	 * timer thread, so it also holds back the next tick. Example: a coefficient of 3 waits 1500
	 * ms.
	 */
	public void moveToForeground( String foregroundApp, Integer sleepCoefficient ) {
		Log.i( LOG_TAG, "Moving to foreground: " + foregroundApp );
		PackageManager pm = getPackageManager();
		Intent launchIntent = pm.getLaunchIntentForPackage( foregroundApp );
		// Packages without a launch activity give null and are skipped silently.
		if (launchIntent != null) {
			launchIntent.setFlags(
		            Intent.FLAG_ACTIVITY_NEW_TASK
		            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			try {
				if ( sleepCoefficient == 0 ) {
					sleepCoefficient = sleepCoefficient + 1;
				}
				Log.i( LOG_TAG, "Sleep time = " + (sleepCoefficient * 500) );
				TimeUnit.MILLISECONDS.sleep( sleepCoefficient * 500 );
				startActivity( launchIntent );
			}
			catch ( Exception e ) {
				Log.i( LOG_TAG, "Moving to foreground Error" );
			}
		
		}
	}
	
}
