/*
 * Tracks whether any activity of the app is visible by counting started activities. When that
 * count moves between 0 and 1 outside a configuration change, it posts AppForegroundEvent or
 * AppBackgroundEvent on the default EventBus. It also keeps a static application context for code
 * that has none. On Android O and later it creates the silent channel named in MainService's
 * foreground notification.
 */
package air.StrelkaSD;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import events.AppBackgroundEvent;
import events.AppForegroundEvent;

public class MainApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public static Context appContext;
    public static Boolean isAppForeground = false;
    /**
     * Separate from isAppForeground: set where the radar service is started or stopped; these
     * callbacks never change it.
     */
    public static boolean isRadarServiceStarted = false;
    /**
     * Counts activities between onActivityStarted and onActivityStopped; e.g. A starts (1), B
     * starts (2), A stops (1): no event is posted.
     */
    public int startedActivityCount = 0;
    /**
     * Copied from the last stopped activity: a rotation stops the activity with this true, so the
     * count reaching 0 and then 1 posts neither event.
     */
    public boolean isChangingConfigurations = false;

    /**
     * The manifest's receivers may be instantiated before onCreate, and their field initializers
     * already reach the stores that read appContext.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        appContext = base;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        registerActivityLifecycleCallbacks(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("MainServiceNotificationChannel", "Main Service Notification Channel", NotificationManager.IMPORTANCE_DEFAULT);
            // A null sound makes this channel's notifications silent.
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Checking isAppForeground as well stops a second foreground event from being posted while
        // the flag is already set.
        if (++this.startedActivityCount == 1 && !this.isChangingConfigurations && !MainApplication.isAppForeground.booleanValue()) {
            MainApplication.isAppForeground = true;
            EventBus.getDefault().post(new AppForegroundEvent());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.isChangingConfigurations = activity.isChangingConfigurations();
        // Example: the only visible activity is stopped for good, so the count goes 1 to 0,
        // isChangingConfigurations is false, and one AppBackgroundEvent is posted.
        if (--this.startedActivityCount == 0 && !this.isChangingConfigurations && MainApplication.isAppForeground.booleanValue()) {
            MainApplication.isAppForeground = false;
            EventBus.getDefault().post(new AppBackgroundEvent());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
