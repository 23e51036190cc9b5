/*
 * Creates a fresh sound channel dialog on each click, seeds it with the saved channel and relative
 * volume, and keeps it on the activity. The fields are set before show, so the dialog starts from
 * the current settings.
 */
package air.StrelkaSD;

import android.view.View;

import app.dialogs.SoundChannelDialog;

public class SoundChannelDialogClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public void onClick(final View view) {
        activity.soundChannelDialog = new SoundChannelDialog();
        activity.soundChannelDialog.soundChannel = activity.settings.getSoundChannel();
        activity.soundChannelDialog.relativeVolume = activity.settings.getRelativeVolume();
        activity.soundChannelDialog.show(activity.getSupportFragmentManager(), "soundChannelDialog");
    }

    public SoundChannelDialogClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
