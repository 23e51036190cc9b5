/*
 * Applies settings received through SyncQueueManager.ConstantsListener to an AccelerationDetector.
 * It does nothing unless the detector is already marked running. When active, it replaces the
 * static thresholds, using the defaults for any value of zero or less. On first start it also
 * registers the three sensors with owner and schedules SpeedCheckTask. When inactive, it stops the
 * detector.
 */
package app.velvitor;

import air.StrelkaSD.MainApplication;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import app.data.SyncQueueManager;

import java.util.Timer;

public class DetectorSettingsListener implements SyncQueueManager.ConstantsListener {
  public final AccelerationDetector detector;
  public final AccelerationDetector owner;

  /**
   * detector's fields are read and changed here, while owner is the listener registered for sensor
   * callbacks.
   */
  public DetectorSettingsListener(AccelerationDetector detector, AccelerationDetector owner) {
    this.detector = detector;
    this.owner = owner;
  }
  
  public void setActive(boolean active, int minAbsAcceleration, int minSpeed, int maxDeltaRotation, int unstableTimeMs, int checkPeriodMs)
  {
    if (!this.detector.running) {
      return;
    }
    if (active) {
      // For example, minSpeed 0 gives 2.0 and 15 gives 15.0. The thresholds are updated even when
      // the sensors are already registered.
      AccelerationDetector.minAbsAcceleration = minAbsAcceleration > 0 ? minAbsAcceleration : 2;
      AccelerationDetector.minSpeed = minSpeed > 0 ? minSpeed : 2.0F;
      AccelerationDetector.maxDeltaRotation = maxDeltaRotation > 0 ? maxDeltaRotation : 7;
      AccelerationDetector.unstableTimeMs = unstableTimeMs > 0 ? unstableTimeMs : 5000;
      AccelerationDetector.checkPeriodMs = checkPeriodMs > 0 ? checkPeriodMs : 30000L;
      // When the sensors are already registered only the thresholds change. The running timer
      // keeps its old period, because checkPeriodMs is read only when scheduling below.
      if (this.detector.sensorManager != null) {
        return;
      }
      this.detector.sensorManager = ((SensorManager)MainApplication.appContext.getSystemService(Context.SENSOR_SERVICE));
      // All three sensors are required. If any is missing the detector is stopped, which clears
      // running, so later calls return at once.
      if ((this.detector.sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) == null) || (this.detector.sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) == null) || (this.detector.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) == null)) {
        this.detector.stop();
      } else {
        Sensor linearAccelerationSensor = this.detector.sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        Sensor gravitySensor = this.detector.sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        Sensor magneticFieldSensor = this.detector.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Acceleration is sampled faster than gravity and the magnetic field, which only feed the
        // rotation matrix.
        this.detector.sensorManager.registerListener(owner, linearAccelerationSensor, SensorManager.SENSOR_DELAY_GAME);
        this.detector.sensorManager.registerListener(owner, gravitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        this.detector.sensorManager.registerListener(owner, magneticFieldSensor, SensorManager.SENSOR_DELAY_NORMAL);
        // A new Timer is needed because stop cancels the old one, and a cancelled java.util.Timer
        // cannot schedule again.
        this.detector.timer = new Timer();
        // The first run comes after one full period, then one every checkPeriodMs.
        this.detector.timer.scheduleAtFixedRate(this.detector.new SpeedCheckTask(), AccelerationDetector.checkPeriodMs, AccelerationDetector.checkPeriodMs);
        // The window restarts unstable and empty, so steadiness must be earned again after a
        // start. count is not reset here.
        this.detector.window.events.clear();
        this.detector.window.stable = false;
        this.detector.window.startTime = 0L;
      }
    }
    else
    {
      this.detector.stop();
    }
  }
}
