/*
 * Controls the autoStartBluetooth setting from its switch. User presses are saved unless they
 * would enable it without background location permission, and the views are refreshed afterwards;
 * other changes resync the switch from settings.
 */
package air.StrelkaSD;

import android.content.Context;
import android.os.Build;
import android.widget.CompoundButton;

import app.camera.icons.PermissionUtils;

public class AutoStartBluetoothSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;
    public final Context context;

    @Override
    public void onCheckedChanged(CompoundButton autoStartBluetooth, boolean isChecked) {
        if (autoStartBluetooth.isPressed()) {
            // On API level 30 (R) and later, turning the option on needs background location
            // permission. Without it the switch is forced off, nothing is saved, and the
            // permission dialog is shown with request code 101.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && isChecked && !PermissionUtils.hasBackgroundLocationPermission(context)) {
                autoStartBluetooth.setChecked(false);
                SettingsActivity.showGpsBackgroundPermissionDialog(activity, 101);
            } else {
                activity.settings.autoStartBluetooth = isChecked;
                activity.settings.save();
            }
            // Runs on both branches, so dependent views match the setting whether or not it
            // changed.
            activity.refreshViews();
        } else {
            autoStartBluetooth.setChecked(activity.settings.getAutoStartBluetooth());
        }
    }

    public AutoStartBluetoothSwitchListener(SettingsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
}
