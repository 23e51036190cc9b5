/*
 * Saves the show-popup-button option when the user presses the switch. Changes not caused by a
 * press are reverted from isShowPopupButton, which keeps the switch and the saved value in step.
 */
package air.StrelkaSD;

import android.widget.CompoundButton;

public class ShowPopupButtonSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.isPressed()) {
            activity.settings.showPopupButton = isChecked;
            activity.settings.save();
        } else {
            compoundButton.setChecked(activity.settings.isShowPopupButton());
        }
    }

    public ShowPopupButtonSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
