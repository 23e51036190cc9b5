/*
 * Controls the popup setting from a switch on the settings screen. Turning it on requires overlay
 * permission. Without that permission the switch is reset, and a dialog offers to grant it through
 * OverlayPermissionListener or to postpone through DialogDismissListener. Every user change
 * refreshes the settings views, and a change made by code is reverted to the stored value.
 */
package air.StrelkaSD;

import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import app.camera.icons.PermissionUtils;

public class ShowPopupSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingsActivity settings;

    public ShowPopupSwitchListener(SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {

        if (buttonView.isPressed()) {
            if (isChecked) {
                if ( ! PermissionUtils.canDrawOverlays(buttonView.getContext())) {
                    // The switch is unchecked through settings.showPopupSwitch, and the stored
                    // setting is left unchanged until permission exists.
                    settings.showPopupSwitch.setChecked(false);
                    showOverlayPermissionRequest(settings);
                } else {
                    // showPopup is assigned boxed Boolean constants.
                    settings.settings.showPopup = Boolean.TRUE;
                    settings.settings.save();
                }
            } else {
                settings.settings.showPopup = Boolean.FALSE;
                settings.settings.save();
            }

            // Runs after every user change, including a refused attempt to turn the popup on.
            settings.refreshViews();
        } else {
            buttonView.setChecked( settings.settings.getShowPopup() );
        }
    }

    private static void showOverlayPermissionRequest(SettingsActivity settingsActivity) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(settingsActivity);
        builder.setTitle( R.string.onboarding_slide_5_header );
        builder.setMessage( R.string.onboarding_slide_5_description );
        builder.setPositiveButton(R.string.btn_give_permission,
                new OverlayPermissionListener(settingsActivity));
        builder.setNegativeButton(R.string.btn_later, new DialogDismissListener(settingsActivity));

        // builder.show returns the shown dialog, which is stored in settingsActivity.dialog and
        // replaces any earlier reference.
        settingsActivity.dialog = builder.show();
    }

}
