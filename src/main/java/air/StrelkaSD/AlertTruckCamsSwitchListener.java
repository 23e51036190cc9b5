package air.StrelkaSD;

import android.widget.CompoundButton;

/**
 * Saves alertTruckCams only on a user press. Any other change resets the switch from
 * settings.getAlertTruckCams().
 */
public class AlertTruckCamsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsAlertsActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.isPressed()) {
            activity.settings.alertTruckCams = isChecked;
            activity.settings.save();
        } else {
            compoundButton.setChecked(activity.settings.getAlertTruckCams());
        }
    }

    public AlertTruckCamsSwitchListener(SettingsAlertsActivity activity) {
        this.activity = activity;
    }
}
