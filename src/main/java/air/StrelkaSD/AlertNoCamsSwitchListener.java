/*
 * Mirrors the no-cameras alert switch into settings on user presses and saves at once. Non-press
 * changes reset the switch from getAlertNoCams, so only touch input can change the saved flag.
 */
package air.StrelkaSD;

import android.widget.CompoundButton;

public class AlertNoCamsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsAlertsActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.isPressed()) {
            activity.settings.alertNoCams = isChecked;
            activity.settings.save();
        } else {
            compoundButton.setChecked(activity.settings.getAlertNoCams());
        }
    }

    public AlertNoCamsSwitchListener(SettingsAlertsActivity activity) {
        this.activity = activity;
    }
}
