/*
 * Saves the alertAlwaysType13 setting when the user presses its switch.
 */
package air.StrelkaSD;

import android.widget.CompoundButton;

public class AlertAlwaysType13SwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsAlertsActivity activity;

    public AlertAlwaysType13SwitchListener(SettingsAlertsActivity settingsActivity) {
        activity = settingsActivity;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // With no else branch, a change made by code is neither saved nor reset, so the switch can
        // differ from settings.
        if (compoundButton.isPressed()) {
            activity.settings.alertAlwaysType13 = isChecked;
            activity.settings.save();
        }
    }
}
