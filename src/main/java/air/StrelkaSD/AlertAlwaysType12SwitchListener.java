/*
 * Keeps the alertAlwaysType12 setting in step with its switch. A user press saves the new state,
 * and any other change is reset to the stored value.
 */
package air.StrelkaSD;

import android.widget.CompoundButton;

public class AlertAlwaysType12SwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsAlertsActivity activity;

    public AlertAlwaysType12SwitchListener(SettingsAlertsActivity settingsActivity) {
        activity = settingsActivity;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // isPressed tells a user tap apart from a setChecked call made by code.
        if (compoundButton.isPressed()) {
            activity.settings.alertAlwaysType12 = isChecked;
            activity.settings.save();
        } else {
            compoundButton.setChecked(activity.settings.getAlertAlwaysType12());
        }
    }
}
