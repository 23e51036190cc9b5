/*
 * Reacts to Bluetooth connect and disconnect broadcasts by recording each unknown device in the
 * settings device store and ignoring devices the user has disabled. When Bluetooth auto-start is
 * on, a connect starts the radar service, may launch the chosen navigator and, if the camera
 * database is outdated, polls until it is loaded before downloading an update. A disconnect stops
 * the service and exits the process while the radar controller is enabled.
 */
package air.StrelkaSD.Receivers;

import air.StrelkaSD.MainApplication;
import air.StrelkaSD.MainService;
import air.StrelkaSD.R;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import radar.cams.CameraDatabase;

import app.config.AppSettings;
import app.config.NavigatorConfig;

import model.BluetoothDeviceItem;

import app.radar.RadarController;

import java.util.Timer;
import java.util.TimerTask;

public class BluetoothConnectionReceiver extends BroadcastReceiver {
    public AppSettings settings = AppSettings.getInstance();
    public CameraDatabase cameraDatabase = CameraDatabase.instance;
    /**
     * Replaced on each connect that needs an update; the task below cancels whichever Timer this
     * field holds when it runs.
     */
    public Timer timer;

    /**
     * Fires first one second after the connect and then every second, doing nothing until the load
     * completes.
     */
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
        RadarController radarController = RadarController.INSTANCE;
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Devices not in the list count as enabled
        String address = device.getAddress();
        boolean enabled = true;
        // Lookup is by address and the first match decides, so a later entry with the same address
        // has no effect.
        for (BluetoothDeviceItem item : settings.deviceStore.devices) {
            if (item.address.equals(address)) {
                enabled = item.enabled;
                break;
            }
        }
        if (!enabled)
            return;
        boolean exists = false;
        for (BluetoothDeviceItem item : settings.deviceStore.devices) {
            if (item.address.equals(address)) {
                exists = true;
                break;
            }
        }
        // An unknown device reaching this point is stored as enabled and saved at once, even when
        // Bluetooth auto-start is off.
        if (!exists) {
            settings.deviceStore.devices.add(new BluetoothDeviceItem(device.getName(), device.getAddress(), Boolean.TRUE));
            settings.deviceStore.save();
        }
        if(settings.getAutoStartBluetooth()){
            switch (intent.getAction()) {
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    Intent mainServiceIntent = new Intent(context, MainService.class);
                    mainServiceIntent.putExtra("startFromReceiver", true);
                    // From Android 8.0 (API 26) a service started from the background must be
                    // started as a foreground service.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(mainServiceIntent);
                    } else {
                        context.startService(mainServiceIntent);
                    }
                    MainApplication.isRadarServiceStarted = true;
                    // No navigator is launched when the setting equals the first key of
                    // NAVIGATOR_KEYS; any other key is mapped to a package name.
                    if (!settings.getNavigatorLaunch().equals(NavigatorConfig.NAVIGATOR_KEYS[0])) {
                        String navi = settings.getNavigatorLaunch();
                        Intent navigatorIntent = context.getPackageManager().getLaunchIntentForPackage(NavigatorConfig.NAVIGATOR_PACKAGES.get(navi));
                        // getLaunchIntentForPackage returns null when the package is not installed
                        // or has no launcher activity, and the toast reports that case.
                        if (navigatorIntent != null) {
                            // NEW_TASK is needed because the receiver's context is not an
                            // activity.
                            navigatorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            context.startActivity(navigatorIntent);
                        } else {
                            Toast toast = Toast.makeText(context, context.getString(R.string.toast_navigator_not_found), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                    if (settings.getDatabaseAutoUpdate() && cameraDatabase.isDatabaseOutdated(settings.getDataBaseCountry())) {
                        // A cancelled Timer cannot be scheduled again, so each connect that needs
                        // the update gets a new one.
                        timer = new Timer();
                        timer.scheduleAtFixedRate(new DatabaseUpdateTask(), 1000, 1000);
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    // The stop and exit happen only while the radar controller reports enabled;
                    // otherwise the disconnect does nothing.
                    if (radarController.enabled) {
                        MainApplication.isRadarServiceStarted = false;
                        context.stopService(new Intent(context, MainService.class));
                        System.exit(0);
                    }
                    break;
            }
        }
    }
}
