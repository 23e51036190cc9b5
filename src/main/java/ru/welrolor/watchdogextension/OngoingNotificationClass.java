/*
 * Builds the ongoing watchdog notification from a title and three icon resource IDs set in the
 * constructor. Tapping the notification and each of its action buttons sends a broadcast to
 * WatchdogReceiver, with an action string that starts with the app's package name. On API 26 and
 * above it first creates the low-importance "watchdog" channel that the builder uses. The second
 * action button is left out for packages whose name contains "FREE".
 */
package ru.welrolor.watchdogextension;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.core.app.NotificationCompat;

public class OngoingNotificationClass {

    static final String LOG_TAG = "Welrolor Watchdog Extension";

    static final Integer sdkInt = Build.VERSION.SDK_INT;

    Context context;
    /**
     * An ID of 0 means no custom icon, and the app's own icon is used.
     */
    Integer notification_icon_id;
    Integer action_off_icon_id;
    Integer action_add_icon_id;
    String notificationTitle;

    public OngoingNotificationClass(Context context, String notificationTitle, Integer notification_icon_id, Integer action_off_icon_id, Integer action_add_icon_id) {
        this.context = context;
        this.notification_icon_id = notification_icon_id;
        this.action_off_icon_id = action_off_icon_id;
        this.action_add_icon_id = action_add_icon_id;
        this.notificationTitle = notificationTitle;
    }

    /**
     * A fresh set of PendingIntents is built on each call, so the notification must be rebuilt to
     * pick up changes.
     */
    public Notification createNotification() {

        /* ---------------------------- Предназначение интентов ---------------------------- */
        PendingIntent pIntentIconMain;
        PendingIntent pIntentIconActionOff;
        PendingIntent pIntentIconActionAdd;

        NotificationCompat.Action actionOff;
        NotificationCompat.Action actionAdd;

        
        // The three intents differ only in their action suffix, CLICK, ACTION_OFF or ACTION_ADD,
        // which WatchdogReceiver uses to tell them apart.
        Intent intentIconMain = new Intent(context, WatchdogReceiver.class);
        intentIconMain.setAction(context.getPackageName() + ".NOTIFICATION.CLICK");
        // The request code is the current time in milliseconds cut down to an int. FLAG_IMMUTABLE
        // gives the explicit mutability that API 31 and above require.
        pIntentIconMain = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intentIconMain, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent intentIconActionOff = new Intent(context, WatchdogReceiver.class);
        intentIconActionOff.setAction(context.getPackageName() + ".NOTIFICATION.ACTION_OFF");
        pIntentIconActionOff = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intentIconActionOff, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent intentIconActionAdd = new Intent(context, WatchdogReceiver.class);
        intentIconActionAdd.setAction(context.getPackageName() + ".NOTIFICATION.ACTION_ADD");
        pIntentIconActionAdd = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intentIconActionAdd, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        // The button labels are Russian for "Turn off" and "Camera".
        actionOff = new NotificationCompat.Action.Builder(action_off_icon_id.intValue(), "Выключить", pIntentIconActionOff).build();
        actionAdd = new NotificationCompat.Action.Builder(action_add_icon_id.intValue(), "Камера", pIntentIconActionAdd).build();


        // Creating a channel that already exists has no further effect, so this is safe to repeat
        // on every build.
        if (sdkInt >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("watchdog", "Watchdog", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "watchdog");

        builder.setSmallIcon(notification_icon_id.intValue() != 0 ? notification_icon_id.intValue() : context.getApplicationInfo().icon);
        builder.setContentTitle(notificationTitle);
        // The fixed Russian text says that background operation is on.
        builder.setContentText("Работа в фоне включена");
        builder.setContentIntent(pIntentIconMain);

        builder.addAction(actionOff);

        // The check is case-sensitive and matches "FREE" anywhere in the package name.
        if (!context.getPackageName().contains("FREE")) {
            builder.addAction(actionAdd);
        }
        
        return builder.build();
   
    }
}
