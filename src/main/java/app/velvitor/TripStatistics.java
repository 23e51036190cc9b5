/*
 * Keeps running trip figures (path length, speed sum and count, maximum speed, start time, and
 * activity and movement counters) in shared preferences named onboard_computer. The single
 * instance loads them when it is constructed. updateSpeed and ActivityTimerTask change them and
 * then call saveIfNeeded, which writes only occasionally unless asked with high importance.
 */
package app.velvitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import air.StrelkaSD.MainApplication;

import app.data.MessageBuilder;
import app.data.TimeUtils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TripStatistics
{
  /**
   * This instance is built at class load, so MainApplication.appContext must already be set when
   * TripStatistics is first used.
   */
  public static final TripStatistics instance = new TripStatistics();
  public final Context context;
  public boolean loaded = false;
  public int saveCounter = 0;
  public int pathLength = 0;
  public double averageSpeedSum = 0.0D;
  public int averageSpeedCount = 0;
  public Timer timer;
  public float maxSpeed = 0.0F;
  public long tripStartTime = TimeUtils.currentTimeMillis();
  public int activityTime = 0;
  public int movementTime = 0;
  public float currentSpeed = 0.0F;

  public TripStatistics() {
    context = MainApplication.appContext;
    load();
  }

  public final void load() {
    SharedPreferences prefs = context.getSharedPreferences("onboard_computer", Context.MODE_PRIVATE);
    try {
      pathLength = prefs.getInt("pathLength", 0);
      // The double sum is read back from a float, so it loses precision on each save-and-load
      // cycle.
      averageSpeedSum = prefs.getFloat("averageSpeedSum", 0.0F);
      averageSpeedCount = prefs.getInt("averageSpeedCount", 0);
      maxSpeed = prefs.getFloat("maxSpeed", 0.0F);
      // A missing start time defaults to the current time.
      tripStartTime = prefs.getLong("tripStartTime", (new Date()).getTime());
      activityTime = prefs.getInt("activityTime", 0);
      movementTime = prefs.getInt("movementTime", 0);
    }
    catch (Exception ex) {
      Log.e("GPS_Antiradar", MessageBuilder.start("OnboardComputer: load data error:").append(ex.getMessage()).toString());
      pathLength = 0;
      averageSpeedCount = 0;
      averageSpeedSum = 0.0D;
      tripStartTime = TimeUtils.currentTimeMillis();
      maxSpeed = 0.0F;
      activityTime = 0;
      movementTime = 0;
    }

    loaded = true;
  }

  // saves every 26th call, or at once for IMPORTANCE_HIGH
  public final void saveIfNeeded(String importance) {
    // Counter values 0 through 25 only increment, so the 27th low-importance call after a save is
    // the one that writes.
    if ((saveCounter <= 25) && (importance != "IMPORTANCE_HIGH")) {
      saveCounter += 1;
      return;
    }

    // The counter is reset before writing, so the count starts over after every save, including
    // high-importance ones.
    saveCounter = 0;
    SharedPreferences prefs = context.getSharedPreferences("onboard_computer", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("pathLength", pathLength);
    editor.putFloat("averageSpeedSum", (float)averageSpeedSum);
    editor.putInt("averageSpeedCount", averageSpeedCount);
    editor.putLong("tripStartTime", tripStartTime);
    editor.putFloat("maxSpeed", maxSpeed);
    editor.putInt("activityTime", activityTime);
    editor.putInt("movementTime", movementTime);
    // apply writes asynchronously, so values from the latest calls can be lost if the process dies
    // right after.
    editor.apply();
  }

  /**
   * Loads first if needed. Each call adds to the sum and count and may raise maxSpeed; for
   * example, speeds 10, 30 and 20 give a sum of 60, a count of 3 and a maximum of 30.
   */
  public void updateSpeed(float speed) {
    if (!loaded) load();
    currentSpeed = speed;
    averageSpeedSum += speed;
    averageSpeedCount += 1;
    if (speed > maxSpeed) maxSpeed = speed;
    saveIfNeeded("IMPORTANCE_LOW");
  }

  /**
   * Each run adds one tick of activity and, if the last reported speed was above zero, one tick of
   * movement. The tick length is the period this task is scheduled with.
   */
  public class ActivityTimerTask extends TimerTask {
     public ActivityTimerTask() {
     }

     public void run() {
        TripStatistics stats = TripStatistics.this;
        stats.activityTime++;
        if (stats.currentSpeed > 0.0F) {
           stats.movementTime++;
        }

        stats.saveIfNeeded("IMPORTANCE_LOW");
     }
  }
}
