/*
 * Detects sharp vertical jolts while the device moves and reports the strongest one per period to
 * a server. onSensorChanged keeps the latest gravity and magnetic readings and turns each
 * linear-acceleration reading into world coordinates. Once orientation has stayed steady for
 * unstableTimeMs, it records an event whenever the vertical value is at least minAbsAcceleration
 * and above every stored event. SpeedCheckTask runs on the timer every checkPeriodMs: it picks the
 * strongest event, posts it if it passes the thresholds and the per-trip cap, and then empties the
 * window. The static thresholds are replaced by DetectorSettingsListener, and stop unregisters the
 * sensors and cancels the timer.
 */
package app.velvitor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.util.Log;

import app.camera.icons.GeoUtils;
import app.config.AppSettings;
import app.data.CacheUrls;
import app.data.IgnoredResponseCallback;
import app.data.MessageBuilder;
import app.data.RequestUtils;
import app.data.SyncQueueManager;
import app.data.TimeUtils;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AccelerationDetector
  implements SensorEventListener
{
  public static final AccelerationDetector instance = new AccelerationDetector();
  /**
   * These thresholds are read on every sensor event and timer run. DetectorSettingsListener
   * overwrites them and falls back to these same defaults when it is given zero or less.
   */
  public static int minAbsAcceleration = 2;
  public static float minSpeed = 2.0F;
  public static int maxDeltaRotation = 7;
  public static int unstableTimeMs = 5000;
  public static long checkPeriodMs = 30000L;
  public static long maxUpdateAgeMs = 5000L;
  /**
   * Compared against window.count, which this class only increments after each post and never
   * resets.
   */
  public static int maxEventsPerTrip = 1000;
  public SensorManager sensorManager;
  public final AppSettings settings = AppSettings.getInstance();
  public final SyncQueueManager sender = SyncQueueManager.instance;
  public final AccelerationWindow window = new AccelerationWindow();
  public Timer timer = new Timer();
  /**
   * Both must be non-null before any acceleration reading is processed, so acceleration is ignored
   * until each of these sensors has reported once.
   */
  public float[] gravity = null;
  public float[] geomagnetic = null;
  public boolean running = false;
  /**
   * Events are recorded only while this is less than maxUpdateAgeMs old. Left at 0, no event is
   * ever recorded.
   */
  public long lastUpdateTime = 0L;
  /**
   * These values are copied into each recorded event, and speed also gates every sensor callback.
   */
  public float latitude = 0.0F;
  public float longitude = 0.0F;
  public float speed = 0.0F;
  public int heading = 0;
  /**
   * Angles in whole degrees from the previous acceleration reading, used to measure how far the
   * device turned between readings.
   */
  public int prevPitch = 0;
  public int prevRoll = 0;
  public int prevAzimuth = 0;

  /**
   * Each step checks its own state first, so calls after the first do nothing. Clearing running
   * makes DetectorSettingsListener.setActive return early until running is set again.
   */
  public void stop() {
    if (this.sensorManager != null) {
      this.sensorManager.unregisterListener(this);
      this.sensorManager = null;
    }
    if (this.timer != null) {
      this.timer.cancel();
      this.timer = null;
    }
    if (this.running) {
      this.running = false;
    }
  }

  public void onSensorChanged(SensorEvent event) {
    // Readings of every type are dropped below minSpeed, so gravity and geomagnetic keep their
    // last values from before the device slowed.
    if (speed < minSpeed) return;
    switch(event.sensor.getType()) {
      case Sensor.TYPE_GRAVITY:
        gravity = event.values;
        break;
      case Sensor.TYPE_MAGNETIC_FIELD:
        geomagnetic = event.values;
        break;
      case Sensor.TYPE_LINEAR_ACCELERATION: {
        // A rotation matrix needs both gravity and magnetic readings.
        if (gravity == null || geomagnetic == null) return;
        try {
          // A fourth component of 0 makes this a direction vector, so multiplyMV applies only the
          // rotation part of the 4x4 matrix.
          float[] acceleration = new float[4];
          float[] rotationMatrix = new float[16];
          float[] inclinationMatrix = new float[16];
          float[] angles = new float[3];
          float[] inverseRotation = new float[16];
          float[] worldAcceleration = new float[16];

          acceleration[0] = event.values[0];
          acceleration[1] = event.values[1];
          acceleration[2] = event.values[2];
          acceleration[3] = 0.0F;

          SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity, geomagnetic);
          SensorManager.getOrientation(rotationMatrix, angles);
          // transform the acceleration from device into world coordinates
          Matrix.invertM(inverseRotation, 0, rotationMatrix, 0);
          Matrix.multiplyMV(worldAcceleration, 0, inverseRotation, 0, acceleration, 0);
          // Index 2 of the world vector is the vertical axis, and the sign is dropped so up and
          // down jolts count alike. For example, -2.6 rounds to -3 and gives 3.
          int verticalAcceleration = Math.abs(Math.round(worldAcceleration[2]));
          // getOrientation yields radians and 57.296 turns them into degrees; for example, 0.5 rad
          // becomes 28.648, which rounds to 29.
          int azimuth = (int)Math.round(angles[0] * 57.296D);
          int pitch = (int)Math.round(angles[1] * 57.296D);
          int roll = (int)Math.round(angles[2] * 57.296D);
          // Turning is the sum of the three per-axis differences from GeoUtils.angleDifference.
          // The previous angles are then updated so the next reading is compared against this one.
          int deltaRotation =
              GeoUtils.angleDifference(azimuth, prevAzimuth) +
              GeoUtils.angleDifference(roll, prevRoll) +
              GeoUtils.angleDifference(pitch, prevPitch);
          prevAzimuth = azimuth;
          prevPitch = pitch;
          prevRoll = roll;

          // window.stable becomes true only after rotation has stayed within maxDeltaRotation
          // for more than unstableTimeMs. A larger rotation clears it and restarts timing.
          if (deltaRotation > maxDeltaRotation) {
            // The window is reset only if it was stable. Resetting also discards events recorded
            // within the last unstableTimeMs.
            if (window.stable) window.resetWindow("Unstable deltaRotation = " + deltaRotation);
            window.startTime = 0L;
          } else if (window.startTime == 0L) {
            window.startTime = (new Date()).getTime();
          } else if (!window.stable && (new Date()).getTime() - window.startTime > unstableTimeMs) {
            window.stable = true;
          }

          // With maxUpdateAgeMs at 5000, a location update 4 s ago allows recording, while one 6 s
          // ago does not.
          boolean recentUpdate = (new Date()).getTime() - lastUpdateTime < maxUpdateAgeMs;
          if (window.stable && verticalAcceleration >= minAbsAcceleration && recentUpdate) {
            // A reading is added only if it beats the largest stored event, so within a period the
            // list grows in strictly rising order. The timer thread reads and clears the same
            // list, so this scan can throw ConcurrentModificationException; in that case the error
            // is logged and the partial maximum is used.
            int maxAcceleration = 0;
            try
            {
              Iterator i = window.events.iterator();
              while (i.hasNext()) {
                AccelerationDetector.AccelerationEvent e = (AccelerationDetector.AccelerationEvent)i.next();
                if (e.acceleration > maxAcceleration) {
                  maxAcceleration = e.acceleration;
                }
              }
            }
            catch (ConcurrentModificationException e) {
              Log.e("GPS_Antiradar", "AccelerationMeter: ConcurrentModificationException in getMaxAcceleration()");
            }
            if (verticalAcceleration > maxAcceleration) {
              window.events.add(new AccelerationDetector.AccelerationEvent(verticalAcceleration, latitude, longitude, speed, heading));
            }
          }
        } catch (Exception e) {
          // Any failure here stops the detector entirely, unregistering the sensors and cancelling
          // the timer.
          Log.e("GPS_Antiradar", MessageBuilder.start("AccelerationMeter: [x] Error in sensors event processing: ").append(e.getMessage()).toString());
          stop();
        }
        break;
      }
      default:
        break;
    }
  }

  @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {}

  /**
   * Holds the events collected since the last timer run, together with the stability state. count
   * grows by one for each post.
   */
  public class AccelerationWindow {
    public final ArrayList<AccelerationEvent> events;
    public int count;
    public long startTime;
    public boolean stable;

    public AccelerationWindow() {
      this.events = new ArrayList<>();
      this.count = 0;
      this.startTime = 0L;
      this.stable = false;
    }

    public void resetWindow(String msg) {
      // Events newer than this boundary are removed. For example, at 100000 ms with unstableTimeMs
      // at 5000, events stamped after 95000 are removed and older ones stay.
      long boundary = TimeUtils.currentTimeMillis() - AccelerationDetector.unstableTimeMs;
      try
      {
        Iterator i = this.events.iterator();
        while (i.hasNext()) {
          AccelerationDetector.AccelerationEvent e = (AccelerationDetector.AccelerationEvent)i.next();
          if (e.timestamp > boundary) {
            i.remove();
        }
        }
      }
      catch (ConcurrentModificationException e) {
        Log.e("GPS_Antiradar", "AccelerationMeter: ConcurrentModificationException in setUnStable()");
      }
      this.stable = false;
      this.events.size();
    }
  }

  /**
   * The timestamp is taken at construction, so a copy made in SpeedCheckTask carries a new time.
   */
  public static class AccelerationEvent {
    public final int acceleration;
    public final float latitude;
    public final float longitude;
    public final float speed;
    public final int heading;
    public final long timestamp;

    public AccelerationEvent(int acceleration, float latitude, float longitude, float speed, int heading) {
      this.acceleration = acceleration;
      this.latitude = latitude;
      this.longitude = longitude;
      this.speed = speed;
      this.heading = heading;
      this.timestamp = TimeUtils.currentTimeMillis();
    }
  }

  /**
   * Runs on the Timer's own thread, concurrently with the sensor callbacks that fill the window.
   */
  public class SpeedCheckTask extends TimerTask
  {
    public SpeedCheckTask() {}

    public void run() {
      if (AccelerationDetector.this.window.events.size() == 0) return;
      // Starting from 0, the first positive event replaces it. Because the test is strictly
      // greater, the earliest of several equal maxima is kept.
      AccelerationDetector.AccelerationEvent maxEvent = new AccelerationDetector.AccelerationEvent(0, 0.0F, 0.0F, 0.0F, 0);
      try {
        Iterator i = AccelerationDetector.this.window.events.iterator();
        while (i.hasNext()) {
          AccelerationDetector.AccelerationEvent e = (AccelerationDetector.AccelerationEvent)i.next();
          if (e.acceleration > maxEvent.acceleration)
            maxEvent = new AccelerationDetector.AccelerationEvent(e.acceleration, e.latitude, e.longitude, e.speed, e.heading);
        }
      }
      catch (ConcurrentModificationException e) {
        Log.e("GPS_Antiradar", "AccelerationMeter: ConcurrentModificationException in getMaxAccelerationEvent()");
      }
      AccelerationDetector.this.window.events.size();
      // There are three gates: the jolt is strong enough, the speed was high enough when it was
      // recorded, and the cap is not exceeded. Because count is checked before it is incremented,
      // counts 0 through 1000 pass, so up to maxEventsPerTrip + 1 posts go out.
      if (maxEvent.acceleration >= AccelerationDetector.minAbsAcceleration &&
        !(maxEvent.speed < AccelerationDetector.minSpeed) &&
        AccelerationDetector.this.window.count <= AccelerationDetector.maxEventsPerTrip) {
        SyncQueueManager queue = AccelerationDetector.this.sender;
        String appId = AccelerationDetector.this.settings.getAppId();
        boolean useBetaServer = AccelerationDetector.this.settings.getUseBetaServer();
        // message: type;acceleration;latitude;longitude;speed;heading
        String message = "4;" + maxEvent.acceleration + ";"
            + String.format("%.5f", Float.valueOf(maxEvent.latitude)).replaceAll(",", ".") + ";"
            + String.format("%.5f", Float.valueOf(maxEvent.longitude)).replaceAll(",", ".") + ";"
            + String.format("%.1f", Float.valueOf(maxEvent.speed)).replaceAll(",", ".") + ";"
            + maxEvent.heading;
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), message);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(CacheUrls.serverUrl(useBetaServer, "server.example")
            + "/api/input");
        requestBuilder.headers(Headers.of(RequestUtils.buildHeaders(message, appId, "", useBetaServer)));
        requestBuilder.method("POST", body);
        okhttp3.Call call = client.newCall(requestBuilder.build());
        IgnoredResponseCallback callback = new IgnoredResponseCallback(queue, message);
        // The request is enqueued asynchronously, so the timer thread does not wait for the
        // response.
        call.enqueue(callback);

        AccelerationDetector.this.window.count += 1;
      }
      // The window is emptied on every run that found events, whether or not anything was posted,
      // so each period starts from nothing.
      AccelerationDetector.this.window.events.clear();
    }
  }


}
