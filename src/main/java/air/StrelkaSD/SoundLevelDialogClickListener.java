/*
 * Builds a new sound level dialog on each click and keeps it on the activity. Relative volume and
 * sound channel are filled in from settings before it is shown under the tag "soundLevelDialog".
 */
package air.StrelkaSD;

import android.view.View;

import app.dialogs.SoundLevelDialog;

public class SoundLevelDialogClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public void onClick(View view) {
        activity.soundLevelDialog = new SoundLevelDialog();
        activity.soundLevelDialog.relativeVolume = activity.settings.getRelativeVolume();
        activity.soundLevelDialog.soundChannel = activity.settings.getSoundChannel();
        activity.soundLevelDialog.show(activity.getSupportFragmentManager(), "soundLevelDialog");
    }


    public SoundLevelDialogClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
