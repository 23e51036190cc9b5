/*
 * Starts the radar service after the device boots when the auto-start setting is on, then may open
 * the chosen navigator and schedule a camera database update if the stored data is outdated. The
 * update task polls every second until the database reports loaded, then starts the download and
 * cancels its own Timer.
 */
package air.StrelkaSD.Receivers;

import air.StrelkaSD.MainApplication;
import air.StrelkaSD.MainService;
import air.StrelkaSD.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import radar.cams.CameraDatabase;

import app.config.AppSettings;
import app.config.NavigatorConfig;

import java.util.Timer;
import java.util.TimerTask;

public class BootDeviceReceiver extends BroadcastReceiver {
    public AppSettings settings = AppSettings.getInstance();
    public CameraDatabase cameraDatabase = CameraDatabase.instance;
    /**
     * Assigned only when an update is needed; the task reads this field when it cancels.
     */
    public Timer timer;
    public class DatabaseUpdateTask extends TimerTask {
        @Override
        public void run() {
            // Once the database has loaded, start the update and stop polling
            if (cameraDatabase.isLoaded()) {
                cameraDatabase.downloadDatabase(settings.getDataBaseCountry(), settings.getUseBetaServer());
                timer.cancel();
            }
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if(settings.getAutoStart()) {
            Intent mainServiceIntent = new Intent(context, MainService.class);
            mainServiceIntent.putExtra("startFromReceiver", true);
            // API 26 and newer require a foreground-service start from a background receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(mainServiceIntent);
            } else {
                context.startService(mainServiceIntent);
            }
            MainApplication.isRadarServiceStarted = true;
            // When the setting equals the first NAVIGATOR_KEYS entry, nothing is launched; any
            // other key is looked up in NAVIGATOR_PACKAGES.
            if (!settings.getNavigatorLaunch().equals(NavigatorConfig.NAVIGATOR_KEYS[0])) {
                String navi = settings.getNavigatorLaunch();
                Intent navigatorIntent = context.getPackageManager().getLaunchIntentForPackage(NavigatorConfig.NAVIGATOR_PACKAGES.get(navi));
                if (navigatorIntent != null) {
                    // The receiver context has no task of its own, so NEW_TASK is required to
                    // start the activity.
                    navigatorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(navigatorIntent);
                } else {
                    Toast toast = Toast.makeText(context, context.getString(R.string.toast_navigator_not_found), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
            if (settings.getDatabaseAutoUpdate() && cameraDatabase.isDatabaseOutdated(settings.getDataBaseCountry())) {
                // The Timer is made only when the update is needed, and cancels itself.
                timer = new Timer();
                timer.scheduleAtFixedRate(new DatabaseUpdateTask(), 1000, 1000);
            }
        }
    }
}
