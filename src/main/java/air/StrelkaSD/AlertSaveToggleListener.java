package air.StrelkaSD;

import android.widget.CompoundButton;

public class AlertSaveToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsAlertsActivity activity;

    public AlertSaveToggleListener(SettingsAlertsActivity settingsActivity) {
        activity = settingsActivity;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.isPressed()) {
            activity.settings.alertAlwaysType13 = isChecked;
            activity.settings.save();
        }
    }
}
