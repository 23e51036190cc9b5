/*
 * Saves the GPS-status alert flag when the user presses the switch. Any other change snaps the
 * switch back to the stored value. This does not loop, because setChecked with an unchanged state
 * fires no callback.
 */
package air.StrelkaSD;

import android.widget.CompoundButton;

public class AlertGpsStatusSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsAlertsActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.isPressed()) {
            activity.settings.alertGpsStatus = isChecked;
            activity.settings.save();
        } else {
            compoundButton.setChecked(activity.settings.getAlertGpsStatus());
        }
    }

    public AlertGpsStatusSwitchListener(SettingsAlertsActivity activity) {
        this.activity = activity;
    }
}
