/*
 * An end-to-end Robolectric test of the acceleration detector that MainService starts. It sets up
 * the backend with short timings, grants location permission and adds shadow sensors. The test
 * starts the service, sends two GPS fixes and a jolt, and expects a road report with the last
 * fix's position and speed, and an EventBus CamEvent with action 3. It then checks that stopping
 * the service unregisters the sensors and clears the timer. It also checks that a start the
 * backend refuses ends with the detector stopped, and that with roadsApiEnabled off a start sends
 * the backend no state request.
 */
package app.velvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.StrelkaSD.MainService;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import app.config.AppSettings;

import backend.BackendStandIn;

import events.CamEvent;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensorManager;

import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class AccelerationDetectorTest {
    /**
     * Set by onCamEvent on the EventBus; the |= keeps it true once any event with action 3 has
     * arrived.
     */
    boolean ambushesRefreshed;

    @Subscribe
    public void onCamEvent(CamEvent event) {
        ambushesRefreshed |= event.action == 3;
    }

    @Test
    public void radarReportsAJoltWithItsPositionUntilDisabled() throws Exception {
        BackendStandIn backend = AppTestSupport.startBackend();
        // Settle after 1 ms and report every 200 ms instead of 5 s and 30 s.
        backend.roadsConstants.addProperty("stabilizationTimeout", 1);
        backend.roadsConstants.addProperty("sendEventRate", 200);
        Context app = RuntimeEnvironment.getApplication();
        // The service needs location permission and an enabled GPS provider before it can request
        // fixes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor linear = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // The detector registers for the linear acceleration and magnetic field sensors, and this
        // test also sends it gravity readings, so all three must exist.
        sensors.addSensor(linear);
        sensors.addSensor(gravity);
        sensors.addSensor(magnetic);
        // Registering this test lets onCamEvent receive the events the service posts.
        EventBus.getDefault().register(this);

        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        AccelerationDetector detector = AccelerationDetector.instance;
        AppTestSupport.waitFor(() -> sensors.hasListener(detector, linear) && sensors.hasListener(detector, magnetic));

        // Two fixes 111 m apart at 20 m/s, then a flat phone facing north feels a 3 m/s² jolt.
        fix(locations, 55.7610, 37.6278);
        fix(locations, 55.7620, 37.6278);
        // Gravity along z means a flat phone. Magnetic readings with a positive y and a negative z
        // give a northward field, so the phone faces north.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, new float[]{0, 0, 9.81f}).build(), gravity);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[]{0, 30, -40}).build(), magnetic);
        for (int i = 0; i < 2; i++) {
            // The 5 ms pauses put more than the 1 ms settle time between readings.
            Thread.sleep(5);
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(linear, new float[]{0, 0, -3}).build(), linear);
        }
        AppTestSupport.waitFor(() -> !backend.roadReports().isEmpty() && ambushesRefreshed);
        // The report carries the second fix's coordinates to five decimals and its speed of 20.0;
        // the full text is the failure message.
        assertTrue(backend.roadReports().get(0).text, backend.roadReports().get(0).text.startsWith("4;3;55.76200;37.62780;20.0;"));
        // The roughly 111 m between the fixes count towards the trip's path length.
        assertTrue(TripStatistics.instance.pathLength >= 100);

        service.destroy();
        // Destroying the service unregisters every sensor listener and clears the timer.
        assertFalse(sensors.hasListener(detector));
        assertEquals(null, detector.timer);

        // When the backend does not allow reports, the next start leaves the sensors alone.
        backend.roadsAllowed = false;
        service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        // With reports refused, the detector still starts, then stops after the backend answers,
        // without any sensor listener.
        assertTrue(detector.running);
        AppTestSupport.waitFor(() -> !detector.running);
        assertFalse(sensors.hasListener(detector));
        service.destroy();

        // With the Roads API setting off, the start asks the backend nothing.
        AppSettings settings = AppSettings.getInstance();
        settings.roadsApiEnabled = false;
        settings.save();
        // With roadsApiEnabled saved as off, the request count must stay the same through a full
        // start and stop.
        int requests = backend.roadsStateRequests;
        service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        assertFalse(detector.running);
        assertFalse(sensors.hasListener(detector));
        service.destroy();
        assertEquals(requests, backend.roadsStateRequests);
        backend.stop();
    }

    static void fix(LocationManager locations, double lat, double lng) {
        // Builds a 5 m-accurate GPS fix moving at 20 m/s and stamped with the current clocks, then
        // delivers it through the shadow location manager.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setSpeed(20);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(location);
        // GPS updates are asked for once a second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
