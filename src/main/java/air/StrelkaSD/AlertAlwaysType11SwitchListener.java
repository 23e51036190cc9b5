/*
 * Keeps a settings switch and the saved alertAlwaysType11 flag in step. A press by the user saves
 * the new value, without refreshing other views, and any other change to the switch is put back to
 * the saved value.
 */
package air.StrelkaSD;

import android.widget.CompoundButton;

public class AlertAlwaysType11SwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingsAlertsActivity activity;

    public AlertAlwaysType11SwitchListener(SettingsAlertsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Only a real press is saved. A change made by setChecked just reloads the stored value
        // into the switch.
        if (compoundButton.isPressed()) {
            activity.settings.alertAlwaysType11 = checked;
            activity.settings.save();
        } else {
            compoundButton.setChecked(activity.settings.getAlertAlwaysType11());
        }
    }

}
