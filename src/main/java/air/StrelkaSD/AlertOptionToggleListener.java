package air.StrelkaSD;

import android.widget.CompoundButton;

public class AlertOptionToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsAlertsActivity activity;

    public AlertOptionToggleListener(SettingsAlertsActivity settingsActivity) {
        activity = settingsActivity;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.isPressed()) {
            activity.settings.alertAlwaysType12 = isChecked;
            activity.settings.save();
        } else {
            compoundButton.setChecked(activity.settings.getAlertAlwaysType12());
        }
    }
}
