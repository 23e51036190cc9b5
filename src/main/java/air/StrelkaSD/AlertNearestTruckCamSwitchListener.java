/*
 * Persists the nearest-truck-camera alert flag on a user press. A change not caused by a press,
 * such as a programmatic setChecked, is undone by reloading the switch from settings, so the
 * stored value stays the source of truth.
 */
package air.StrelkaSD;

import android.widget.CompoundButton;

public class AlertNearestTruckCamSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsAlertsActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.isPressed()) {
            activity.settings.alertNearestTruckCam = isChecked;
            activity.settings.save();
        } else {
            compoundButton.setChecked(activity.settings.isAlertNearestTruckCam());
        }
    }

    public AlertNearestTruckCamSwitchListener(SettingsAlertsActivity activity) {
        this.activity = activity;
    }
}
