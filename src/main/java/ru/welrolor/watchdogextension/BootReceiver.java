/*
 * Starts the watchdog service after the device boots if saved settings ask for it. Before starting
 * the service, it records in the shared settings that this start follows a reboot. It then starts
 * WatchdogService as a foreground service with extras that mark a non-normal start. Errors while
 * starting are only logged.
 */
package ru.welrolor.watchdogextension;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class BootReceiver extends BroadcastReceiver {

  static final String LOG_TAG = "Welrolor Watchdog Extension";

  /**
   * One settings helper shared by every instance of this receiver.
   */
  private static SettingsClass settings = new SettingsClass();

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.i(LOG_TAG, " ");
    Log.i(LOG_TAG, "----------- Boot Receiver -----------");

    if(settings.isAutoStartNeeded(context)) {
      openApplication(context);
    }

  }

  private void openApplication(Context context) {

    try {
      Log.i(LOG_TAG, "Boot reciver -> openApplication from boot receiver");

      // The reboot marker is written before the service starts, so the service can already read
      // it.
      settings.setStartAfterReboot(context);

      Intent startService = new Intent(context, WatchdogService.class);
      // These extras are read by WatchdogService; here they mark the start as not normal, with
      // starting mode 0.
      startService.putExtra("normalStart", false);
      startService.putExtra("startingMode", 0);

      // On API 26 and above this performs a foreground-service start, so the service has to call
      // startForeground soon after it starts.
      ContextCompat.startForegroundService(context, startService);

    } catch (Exception e) {
      Log.e(LOG_TAG, "Boot reciver -> Error in openApplication");
    }

    }

}
