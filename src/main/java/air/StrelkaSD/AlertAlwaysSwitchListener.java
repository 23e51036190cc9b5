/*
 * Keeps a settings switch and the saved alertAlways flag in step. A press by the user saves the
 * new value and refreshes the activity's views, and any other change to the switch is put back to
 * the saved value.
 */
package air.StrelkaSD;

import android.widget.CompoundButton;

public class AlertAlwaysSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingsAlertsActivity activity;

    public AlertAlwaysSwitchListener(SettingsAlertsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // isPressed separates a user's touch from setChecked calls, so restoring the switch never
        // writes the setting.
        if (compoundButton.isPressed()) {
            activity.settings.alertAlways = checked;
            activity.settings.save();
            activity.refreshViews();
        } else {
            compoundButton.setChecked(activity.settings.getAlertAlways());
        }
    }

}
