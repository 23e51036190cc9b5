/*
 * Saves the speak-out option on a user press, then refreshes the settings views so they reflect
 * the new value. Other changes restore the switch from getSpeakOut.
 */
package air.StrelkaSD;

import android.widget.CompoundButton;

public class SpeakOutSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.isPressed()) {
            activity.settings.speakOut = isChecked;
            activity.settings.save();
            activity.refreshViews();
        } else {
            compoundButton.setChecked(activity.settings.getSpeakOut());
        }
    }

    public SpeakOutSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
