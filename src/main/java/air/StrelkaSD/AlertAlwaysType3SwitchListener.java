/*
 * Keeps a switch in step with settings.alertAlwaysType3. A user press stores and saves the new
 * state, while any other change is undone by resetting the switch from settings.
 */
package air.StrelkaSD;

import android.widget.CompoundButton;

public class AlertAlwaysType3SwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsAlertsActivity activity;

    public AlertAlwaysType3SwitchListener(SettingsAlertsActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isPressed()) {
            activity.settings.alertAlwaysType3 = isChecked;
            activity.settings.save();
        } else {
            buttonView.setChecked(activity.settings.getAlertAlwaysType3());
        }
    }

}
