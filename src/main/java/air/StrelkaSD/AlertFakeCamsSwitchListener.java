/*
 * Writes the fake-cameras alert switch into settings and saves it, but only when the change comes
 * from a user press. Programmatic changes are ignored and nothing is written.
 */
package air.StrelkaSD;

import android.widget.CompoundButton;

public class AlertFakeCamsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsAlertsActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.isPressed()) {
            activity.settings.alertFakeCams = isChecked;
            activity.settings.save();
        }
    }

    public AlertFakeCamsSwitchListener(SettingsAlertsActivity activity) {
        this.activity = activity;
    }
}
