/*
 * Runs as a foreground service that feeds GPS fixes into the shared RadarController and keeps its
 * notification and CameraOverlay in step with it. onStartCommand loads the camera database if
 * needed and registers for GPS updates, stopping itself if that fails. It then enables the radar
 * and may show the overlay, and onDestroy undoes these steps. EventBus events drive the rest:
 * going to the background shows the overlay and arms the auto-turn-off task, and coming back
 * removes it. GPS state and location events refresh the notification and the overlay content, with
 * state shared through singletons and MainApplication's static flags.
 */
package air.StrelkaSD;

import air.StrelkaSD.Receivers.NotificationReceiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import org.greenrobot.eventbus.Subscribe;

import app.camera.icons.PermissionUtils;
import app.config.AppSettings;
import org.greenrobot.eventbus.EventBus;
import events.AppBackgroundEvent;
import events.AppForegroundEvent;
import events.GpsStateEvent;
import events.LocationEvent;
import androidx.core.app.NotificationCompat;
import app.overlay.CameraOverlay;
import app.radar.RadarController;
import radar.cams.CameraDatabase;

import java.util.Timer;
import java.util.TimerTask;

public class MainService extends Service {
    public LocationManager locationManager;
    public LocationListener locationListener;
    /**
     * Last known GPS fix read at registration; it can be null and is used only to seed the radar
     * when it is first enabled.
     */
    public Location lastLocation;
    public CameraDatabase dataBase;
    public RadarController radarState;
    public CameraOverlay radarAlertHelper;
    public AppSettings preferences;
    /**
     * Creation time; GPS state events within 1000 ms of it refresh the notification after a delay.
     */
    public long startTimeMillis;

    /**
     * Takes the shared singletons, so the service, the radar and the rest of the app read the same
     * database, radar state and settings.
     */
    public MainService() {
        dataBase = CameraDatabase.instance;
        radarState = RadarController.INSTANCE;
        preferences = AppSettings.getInstance();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        startTimeMillis = System.currentTimeMillis();

        // регистрируем сервис в шине событий
        EventBus.getDefault().register(this);
        Notification notification = this.buildNotification();
        // Notification id 1 is reused by the later notify calls, so they replace this notification
        // instead of adding a new one.
        startForeground(1, notification);
    }

    public void onDestroy() {
        radarState.setEnabled(false);
        if (radarAlertHelper != null) {
            this.radarAlertHelper.removeOverlay();
        }
        if (locationManager != null) {
            locationManager.removeUpdates(this.locationListener);
            locationManager = null;
            locationListener = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onTaskRemoved(Intent intent) {
        this.stopSelf();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated on each start so the notification shows the current GPS state.
        Notification notification = this.buildNotification();
        startForeground(1, notification);

        // Skipped when the database is already loaded, so repeated starts don't reload it; the
        // country comes from the settings.
        if (!this.dataBase.isLoaded()) {
            this.dataBase.loadDatabase(this.preferences.getDataBaseCountry());
        }

        // Returns at once when a manager is already set, so repeated starts keep one listener; if
        // registration throws, locationManager stays null and the check below stops the service.
        this.setupLocationManager();

        if (locationManager == null) {
            this.stopSelf();
            return START_NOT_STICKY;
        }

        // Created once and reused across start commands.
        if (radarAlertHelper == null) {
            radarAlertHelper = new CameraOverlay(this);
        }

        // Enabling happens only once; the stored fix, if any, gives the radar a position before
        // the first live update, with speed 0 and accuracy 1000 in place of measured values.
        if (!this.radarState.enabled) {
            this.radarState.setEnabled(true);
            if (lastLocation != null) {
                this.radarState.onLocationChanged(lastLocation.getLatitude(), this.lastLocation.getLongitude(), 0.0D, 1000.0D);
            }
        }

        // At start the overlay appears only for intents carrying the "startFromReceiver" extra,
        // with the popup setting on, overlay permission granted and no activity visible.
        if (intent != null &&
                intent.getBooleanExtra("startFromReceiver", false) &&
                preferences.getShowPopup() &&
                PermissionUtils.canDrawOverlays(this) &&
                !MainApplication.isAppForeground
        ) {
            radarAlertHelper.showOverlay(preferences.isShowPopupButton());
        }

        // START_FLAG_REDELIVERY means the system restarted the service with the last intent after
        // the process was killed, so the started flag is restored and the overlay shown without
        // checking foreground state.
        if (flags == Service.START_FLAG_REDELIVERY) {
            MainApplication.isRadarServiceStarted = true;
            if (this.preferences.getShowPopup() && PermissionUtils.canDrawOverlays(this)) {
                this.radarAlertHelper.showOverlay(this.preferences.isShowPopupButton());
            }
        }

        // START_REDELIVER_INTENT is what makes the system restart with the last intent and set the
        // redelivery flag checked above.
        return START_REDELIVER_INTENT;
    }

    @SuppressLint("MissingPermission")
    public final void setupLocationManager() {
        if (this.locationManager != null) {
            Log.e("GPS_Antiradar", "MainService: Error in setLocationManager: locationManager already set.");
            return;
        }

        this.locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                radarState.onLocationChanged(
                        location.getLatitude(),
                        location.getLongitude(),
                        location.getSpeed(),
                        location.getAccuracy());
            }

            public void onStatusChanged(String provider, int status, Bundle extras) { }
            public void onProviderEnabled(String provider) {    // Срабатывает когда включаем GPS
                // The fields are cleared before the recursive call because setupLocationManager
                // returns early while a manager is set; GPS_LOW is reported after re-registering.
                locationManager.removeUpdates(MainService.this.locationListener);
                locationManager = null;
                locationListener = null;
                setupLocationManager();
                radarState.setGpsState("GPS_LOW");
            }
            public void onProviderDisabled(String provider) {    // Отключение GPS
                radarState.setGpsState("GPS_OFF");
            }
        };

        this.locationManager = (LocationManager)this.getApplicationContext().getSystemService("location");

        // If this throws, for example a SecurityException when location permission is missing, the
        // fields are cleared so onStartCommand sees null and stops.
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0.0F, this.locationListener);
            this.lastLocation = this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (Exception exception) {
            locationManager = null;
            locationListener = null;

            this.stopSelf();
            Log.e("GPS_Antiradar", "MainService: Error in onCreate: " + exception.getMessage());
        }
    }

    /**
     * Tapping the notification opens MainActivity, and its stop button broadcasts to
     * NotificationReceiver with "action" set to "action_stop". Title and icon use the plain
     * variants when gpsState is "GPS_ON" and the GPS variants otherwise.
     */
    public final Notification buildNotification() {
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Intent actionIntent = new Intent(this, NotificationReceiver.class);
        actionIntent.putExtra("action", "action_stop");
        // FLAG_UPDATE_CURRENT makes a rebuilt notification replace the extras of an existing
        // matching broadcast PendingIntent.
        PendingIntent stopAction = PendingIntent.getBroadcast(this, 0, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "MainServiceNotificationChannel");
        String title = this.getString(radarState.gpsState == "GPS_ON"
                ? R.string.service_notification_title : R.string.service_notification_title_GPS);
        String titleText = this.getString(R.string.service_notification_text);

        builder.setContentTitle(title);
        builder.setContentText(titleText);

        int icon = radarState.gpsState == "GPS_ON" ? R.drawable.notification_icon : R.drawable.notification_icon_gps;
        builder.setSmallIcon(icon);

        builder.setContentIntent(contentIntent);
        CharSequence actionTitle = this.getString(R.string.btn_stop);
        builder.addAction(new NotificationCompat.Action(0, actionTitle, stopAction));

        return builder.build();
    }

    /*
     * Обработчики событий шины
     */
    @Subscribe
    public void onAppGoesToBackgroundEvent(AppBackgroundEvent event) {
        // Exceptions from showOverlay are only printed, so the auto-turn-off step below still
        // runs.
        if (this.preferences.getShowPopup() &&
                MainApplication.isRadarServiceStarted &&
                PermissionUtils.canDrawOverlays(this)
        ) {
            try {
                this.radarAlertHelper.showOverlay(this.preferences.isShowPopupButton());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A timeout of 0 turns auto stop off. Otherwise cancelStopService runs before
        // stopServiceTask is posted with the configured delay, so two background events in a row
        // schedule from the latest one.
        if (preferences.getAutoTurnOffTimeout() != 0 && MainApplication.isRadarServiceStarted) {
            radarState.cancelStopService();
            radarState.stopHandler.postDelayed(radarState.stopServiceTask,
                    radarState.settings.getAutoTurnOffTimeout());
        }
    }

    @Subscribe
    public void onAppGoesToForegroundEvent(AppForegroundEvent event) {
        if (this.radarAlertHelper != null) {
            this.radarAlertHelper.removeOverlay();
        }

        // Returning to the foreground cancels any pending auto stop.
        if (preferences.getAutoTurnOffTimeout() != 0 && MainApplication.isRadarServiceStarted) {
            radarState.cancelStopService();
        }
    }

    @Subscribe
    public void onRadarGpsStatusUpdateEvent(GpsStateEvent event) {
        // Elapsed time since onCreate decides between a delayed and an immediate refresh; e.g. an
        // event at 400 ms is delayed, one at 1500 ms is not.
        long diff = System.currentTimeMillis() - startTimeMillis;

        // в первую секунду после запуска сервиса уведомление обновляется с задержкой
        if ( diff < 1000L ) {
            // The Timer fires once after 1000 ms on its own thread, rebuilds the notification only
            // if the radar is still enabled, and then cancels itself to end that thread.
            Timer timer = new Timer();
            timer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            if ( radarState.enabled ) {
                                NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                                Notification notification = buildNotification();
                                notificationManager.notify(1, notification);
                            }
                            timer.cancel();
                        }
                    },
                    1000);
        } else {
            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = buildNotification();
            notificationManager.notify(1, notification);
        }

        // Pushes the radar's sorted alerts, ambush factor, alert flag, vehicle mode and current
        // position into the overlay.
        radarAlertHelper.updateInfo(
                radarState.getSortedAlerts(),
                radarState.ambushFactor,
                radarState.alertActive,
                preferences.getVehicleMode(),
                radarState.position.latitude,
                radarState.position.longitude);
    }

    @Subscribe
    public void onRadarUpdateEvent(LocationEvent event) {
        // Same overlay refresh as for GPS state changes, but the notification is left as it is.
        radarAlertHelper.updateInfo(
                radarState.getSortedAlerts(),
                radarState.ambushFactor,
                radarState.alertActive,
                preferences.getVehicleMode(),
                radarState.position.latitude,
                radarState.position.longitude);
    }
}
