/*
 * Stores the request-audio-focus option on user presses and saves it. Changes from other sources
 * reset the switch to isRequestAudioFocus, so code that sets the switch cannot alter the setting.
 */
package air.StrelkaSD;

import android.widget.CompoundButton;

public class RequestAudioFocusSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.isPressed()) {
            activity.settings.requestAudioFocus = isChecked;
            activity.settings.save();
        } else {
            compoundButton.setChecked(activity.settings.isRequestAudioFocus());
        }
    }

    public RequestAudioFocusSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
