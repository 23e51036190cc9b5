/*
 * Mirrors settings.speakDistance on a switch. Only a user press changes and saves the value; any
 * other change, such as a programmatic setChecked, is reverted to the saved value.
 */
package air.StrelkaSD;

import android.widget.CompoundButton;

public class SpeakDistanceSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsActivity activity;

    public SpeakDistanceSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isPressed()) {
            activity.settings.speakDistance = isChecked;
            activity.settings.save();
        } else {
            buttonView.setChecked(activity.settings.getSpeakDistance());
        }
    }
}
