/*
 * Mirrors a settings switch into the useBetaServer setting and saves it when the user flips it.
 */
package air.StrelkaSD;

import android.widget.CompoundButton;

public class UseBetaServerSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingsActivity settings;

    public UseBetaServerSwitchListener(SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {

        // A user tap writes and saves; any change made by code is reverted to the stored value
        // instead of being saved.
        if (buttonView.isPressed()) {
            settings.settings.useBetaServer = isChecked;
            settings.settings.save();
        } else {
            buttonView.setChecked( settings.settings.getUseBetaServer() );
        }
    }
}
