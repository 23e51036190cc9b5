/*
 * Runs the radar end to end under Robolectric. The main screen's Start button asks Android to
 * start MainService, which the test then builds from that intent. Simulated GPS fixes, fed through
 * the LocationManager shadow, move the RadarController singleton past cameras of the bundled
 * database. road sets the shared position and step fields, and drive advances them one fix per
 * simulated second, so road must come before drive. Every test assigns activity, which tearDown
 * relies on.
 */
package air.StrelkaSD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.camera.icons.GeoUtils;
import app.config.AppSettings;
import app.radar.RadarController;
import app.velvitor.SpeedCounter;

import backend.BackendStandIn;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import radar.cams.CameraDatabase;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

    // Camera 1001 of the bundled cams_ru.json: type 1, facing 45 degrees, range 500 m, limit 60.
    static final double CAM_LAT = 55.762, CAM_LON = 37.6278;

    final RadarController radar = RadarController.INSTANCE;
    BackendStandIn backend;
    Context app;
    ActivityController<MainActivity> activity;
    ServiceController<MainService> service;
    /**
     * Current position and per-fix step in degrees, set by road and moved on by drive.
     */
    double lat, lon, stepLat, stepLon;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
        // Written straight to the preferences, then loaded is cleared so AppSettings is not left
        // holding earlier values. The 60 s timeout is what the last test counts down.
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putBoolean("onBoardingCompleted", true)
                .putBoolean("databaseAutoUpdate", false).putInt("autoTurnOffTimeout", 60000).commit();
        AppSettings.getInstance().loaded = false;
        MainApplication.isAppForeground = false;
        AppTestSupport.allowLocation();
        // Robolectric plays only media it has been told about: every sound lasts an hour.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    @After
    public void tearDown() {
        // service is null when a test never started it or destroyed it itself.
        if (service != null) {
            service.destroy();
        }
        // Every test builds activity, through startRadar or directly.
        activity.pause().stop().destroy();
        backend.stop();
    }

    /** Opens the main screen and presses Start; runs the service Android is asked to start. */
    void startRadar() {
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        // Start is pressed only once the database has loaded.
        AppTestSupport.waitFor(CameraDatabase.instance::isLoaded);
        activity.get().startButton.performClick();
        // Robolectric only records the startService intent, so the service is created here from
        // that same intent and given one start command.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(MainService.class, started).create().startCommand(0, 1);
    }

    /** Puts the car on a road of the given bearing, some metres before a point, in steps of 30 m. */
    void road(double toLat, double toLon, int bearing, int metresBefore) {
        // Splits 30 m along the bearing into degrees, widening the longitude step by 1 /
        // cos(latitude). At bearing 45 near 55.76° north, stepLat ≈ 30 × 0.7071 / 111226 ≈
        // 0.000191 and stepLon ≈ 0.000339.
        stepLat = 30 * Math.cos(Math.toRadians(bearing)) / 111226.0;
        stepLon = 30 * Math.sin(Math.toRadians(bearing)) / 111226.0 / Math.cos(Math.toRadians(toLat));
        // Backs off metresBefore / 30 steps from the target, so 750 m means 25 steps.
        lat = toLat - stepLat * metresBefore / 30;
        lon = toLon - stepLon * metresBefore / 30;
    }

    /** One GPS fix a second at 20 m/s, each one step further along the road. */
    void drive(int steps, float accuracy) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // lat and lon advance after each fix, so the first fix lands on the start point. Fourteen
        // steps from 750 m end with a fix at 750 − 13 × 30 = 360 m, leaving the fields one step
        // further on.
        for (int i = 0; i < steps; i++, lat += stepLat, lon += stepLon) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(lon);
            fix.setSpeed(20);
            fix.setAccuracy(accuracy);
            // The clock moves before the fix is stamped, so every fix carries a newer elapsed time
            // than the one before.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(fix);
            // Runs whatever the fix posted to the main thread before the next fix comes.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    int distanceToCamera() {
        // Measured from where the radar last placed the car, not from the test's own lat and lon.
        return GeoUtils.haversineDistance(CAM_LAT, CAM_LON, radar.position.latitude, radar.position.longitude);
    }

    @Test
    public void startButtonRunsTheRadarThatDetectsAnnouncesAndShowsTheCamera() {
        startRadar();
        assertTrue(radar.enabled);
        // The service runs in the foreground with notification id 1.
        assertEquals(1, shadowOf(service.get()).getLastForegroundNotificationId());

        road(CAM_LAT, CAM_LON, 45, 750);
        drive(14, 10); // to 360 m before the camera, at 76 km/h where 60 is allowed
        // Accuracy 10 counts as a good fix; roughFixesAreIgnored uses 80 for contrast.
        assertEquals("GPS_ON", radar.gpsState);
        assertEquals(1001, radar.getSortedAlerts().get(0).id);
        assertTrue(radar.alertActive);
        // The announcement plays "camera type 1", then "60" and the distance wait in the queue.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(radar.soundPlayer.mediaPlayer).getState());
        assertEquals("speed_60.mp3", radar.soundPlayer.queue.get(0));
        assertEquals("distance_400.mp3", radar.soundPlayer.queue.get(1));

        MainActivity screen = activity.get();
        assertEquals(View.VISIBLE, screen.camInfoView.getVisibility());
        assertEquals(app.getString(R.string.btn_stop), screen.startButton.getText().toString());
        assertEquals("76", screen.speedText.getText().toString());
        assertTrue(screen.radarView.getOverSpeeding());

        // load() reads the stored trips back, and camera 1001 must be on the first point of the
        // first trip.
        service.destroy(); // the trip with the camera is kept
        // Nulled so tearDown does not destroy the service twice.
        service = null;
        SpeedCounter trips = new SpeedCounter();
        trips.load();
        assertEquals(1001, trips.trips.get(0).points.get(0).camId);
    }

    @Test
    public void startCountsThreeSecondsDownAndOpensTheChosenNavigator() throws Exception {
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("navigatorLaunch", "ANDROID_NAVIGATOR_YANDEX").commit();
        // Cleared again so the navigator choice written above is taken up by AppSettings.
        AppSettings.getInstance().loaded = false;
        ComponentName navigator = new ComponentName("ru.yandex.yandexnavi", "ru.yandex.yandexnavi.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers the navigator as a launcher activity on the simulated device, so the app can
        // resolve and start it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(navigator);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(navigator, launcher);
        startRadar();
        // startRadar shows a countdown dialog that names the chosen navigator.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Launching Yandex Navigator...", title.getText().toString());

        // Three simulated seconds finish the countdown: the dialog closes and the navigator's
        // component is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(dialog.isShowing());
        assertEquals(navigator, shadowOf(activity.get()).getNextStartedActivity().getComponent());
    }

    @Test
    public void stopButtonStopsTheServiceAndAsksForARatingAfterFiftyCameras() {
        // With 50 cameras already counted, stopping the radar asks for a rating.
        app.getSharedPreferences("trips_stat", Context.MODE_PRIVATE).edit().putInt("camsDetected", 50).commit();
        startRadar();
        // A second press of the same button stops the service.
        activity.get().startButton.performClick();
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(MainService.class.getName(), stopped.getComponent().getClassName());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(app.getString(R.string.rate_dialog_title), title.getText().toString());
    }

    @Test
    public void anAverageSpeedSectionIsTrackedFromItsStartToItsEndCamera() {
        startRadar();
        // Cameras 1003 (section start, next 1004) and 1004 (section end) face 320 degrees, 1885 m apart.
        road(55.7868, 37.5923, 326, 600);
        drive(30, 10); // 300 m past the start camera
        // Between the two cameras the radar tracks the section's end camera, 1004, as its current
        // one.
        assertEquals(1004, radar.currentCamera.id);
        MainActivity screen = activity.get();
        assertEquals(View.VISIBLE, screen.averageSectionView.getVisibility());
        assertEquals("76", screen.averageSpeedText.getText().toString());

        drive(58, 10); // 150 m past the end camera
        // Past the end camera the section closes: there is no current camera, and the finish sound
        // is queued.
        assertFalse(radar.hasCurrentCamera);
        assertTrue(radar.soundPlayer.queue.contains("average_speed_section_finish.mp3"));
    }

    @Test
    public void roughFixesAreIgnored() {
        startRadar();
        road(CAM_LAT, CAM_LON, 45, 750);
        // The three rough fixes fall at 750, 720 and 690 m. The radar's position must still be the
        // 750 m point, and GPS is reported low.
        drive(3, 80);
        assertEquals("GPS_LOW", radar.gpsState);
        assertEquals(750, distanceToCamera(), 1);
    }

    @Test
    public void startWaitsForTheLocationPermissionThenForGps() {
        // With fine location denied, Start requests it with code 100 instead of starting the
        // service.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.ACCESS_FINE_LOCATION");
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity screen = activity.get();
        screen.startButton.performClick();
        assertEquals(100, shadowOf(screen).getLastRequestedPermission().requestCode);
        // Consumes the prompt's intent so the later check sees only the settings screen.
        shadowOf(screen).getNextStartedActivity(); // the system's permission prompt

        AppTestSupport.allowLocation();
        // Permission is now granted but the GPS provider is off. Start therefore shows a dialog
        // whose positive button opens the location settings.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        screen.startButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        // Neither attempt started the service or the radar.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(radar.enabled);
    }

    @Test
    public void stopInTheNotificationStopsTheServiceAndEndsTheApp() {
        startRadar();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.btn_stop), notification.actions[0].title.toString());

        // trapExit runs the block and returns the status the app exits with; the stop action must
        // end it with 0.
        Integer status = AppTestSupport.trapExit(() -> {
            try {
                // Sending the action's PendingIntent is the same as pressing Stop in the
                // notification, and any failure fails the test.
                notification.actions[0].actionIntent.send();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertEquals(Integer.valueOf(0), status);
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(MainService.class.getName(), stopped.getComponent().getClassName());
        service.destroy(); // what Android does with the stopped service
        service = null;
        assertFalse(radar.enabled);
    }

    @Test
    public void inTheBackgroundTheOverlayShowsTheNearestCamera() {
        ShadowSettings.setCanDrawOverlays(true);
        startRadar();
        road(CAM_LAT, CAM_LON, 45, 750);
        drive(14, 10);
        activity.pause().stop(); // the last screen leaves: MainApplication posts AppBackgroundEvent

        View overlay = service.get().radarAlertHelper.overlayView;
        WindowManager windowManager = (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE);
        // The service's overlay view is now among the window manager's views.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(overlay));
        // One more fix, 30 m closer, and the overlay's distance must match the radar's own
        // position.
        drive(1, 10);
        assertEquals(distanceToCamera() + " " + app.getString(R.string.meters),
                service.get().radarAlertHelper.distanceText.getText().toString());

        activity.start(); // back in front: AppForegroundEvent takes the window away
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(overlay));
    }

    @Test
    public void theOverlayKeepsWhereItIsDraggedAndATapOpensTheApp() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        startRadar();
        activity.pause().stop();
        View overlay = service.get().radarAlertHelper.overlayView;
        // A press that moves and lasts longer than a tap counts as a drag, and on release the
        // overlay's new place is stored in background_window_position.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 130, 180, 0));
        Thread.sleep(250); // longer than a tap
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 130, 180, 0));
        SharedPreferences position = app.getSharedPreferences("background_window_position", 0);
        assertEquals(30, position.getInt("x", 0));
        assertEquals(5, position.getInt("y", 0));

        // A quick press and release without movement is a tap, which removes the overlay and opens
        // MainActivity.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 130, 180, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 130, 180, 0));
        assertNull(service.get().radarAlertHelper.overlayView);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void inTheBackgroundTheRadarTurnsItselfOffAfterTheTimeout() {
        startRadar();
        activity.pause().stop();
        // setUp set the timeout to 60000 ms. At 59 s in the background the service is still
        // running, and the 60th second stops it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(MainService.class.getName(), stopped.getComponent().getClassName());
    }
}
