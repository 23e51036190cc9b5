/*
 * Listens to the drawRays switch and writes its state through the settings held by
 * SettingsActivity.
 */
package air.StrelkaSD;

import android.widget.CompoundButton;

public class DrawRaysSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingsActivity settings;

    public DrawRaysSwitchListener(SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {

        // Only a user press saves drawRays. Other changes restore the stored value.
        if (buttonView.isPressed()) {
            settings.settings.drawRays = isChecked;
            // Saving right after the assignment persists the value the user just chose.
            settings.settings.save();
        } else {
            // When the stored value differs, this setChecked fires the listener again. That nested
            // call finds the switch already matching and stops.
            buttonView.setChecked( settings.settings.getDrawRays() );
        }
    }
}
