/*
 * Mirrors a switch on the alerts settings screen into the alertAlwaysType103 setting and saves it
 * when the user flips it.
 */
package air.StrelkaSD;

import android.widget.CompoundButton;

public class AlertAlwaysType103SwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingsAlertsActivity alertsActivity;

    public AlertAlwaysType103SwitchListener(SettingsAlertsActivity alertsActivity) {
        this.alertsActivity = alertsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {

        // Only a user tap is saved; a change made by code is reset to the stored value, so
        // restoring the view cannot overwrite the setting.
        if (buttonView.isPressed()) {
            alertsActivity.settings.alertAlwaysType103 = isChecked;
            alertsActivity.settings.save();
        } else {
            buttonView.setChecked( alertsActivity.settings.getAlertAlwaysType103() );
        }
    }
}
