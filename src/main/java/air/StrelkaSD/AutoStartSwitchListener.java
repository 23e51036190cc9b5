/*
 * Saves the autoStart setting from a settings switch, but on Android 11 (API 30) and later it will
 * not turn autoStart on until background location permission has been granted.
 */
package air.StrelkaSD;

import android.content.Context;
import android.os.Build;
import android.widget.CompoundButton;

import app.camera.icons.PermissionUtils;

public class AutoStartSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingsActivity settings;

    private final Context context;

    public AutoStartSwitchListener(SettingsActivity settings, Context context) {
        this.settings = settings;
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {

        if (buttonView.isPressed()) {
            // Turning the switch on without that permission unchecks it and opens the permission
            // dialog, passing 100; the stored setting is left as it was.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    && isChecked
                    && ! PermissionUtils.hasBackgroundLocationPermission(context)) {

                buttonView.setChecked(false);
                SettingsActivity.showGpsBackgroundPermissionDialog(settings, 100);
            } else {
                settings.settings.autoStart = isChecked;
                settings.settings.save();
            }
        } else {
            // A change made by code is reverted to the stored value rather than saved.
            buttonView.setChecked( settings.settings.getAutoStart() );
        }
    }

}
