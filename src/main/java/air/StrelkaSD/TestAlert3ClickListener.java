/*
 * Plays one sample alert on each click through a new SoundPlayer, with volume, channel and audio
 * focus taken from saved settings.
 */
package air.StrelkaSD;

import android.view.View;

import app.sound.SoundPlayer;

public class TestAlert3ClickListener implements View.OnClickListener {
    /**
     * Settings are read at click time, so later changes apply.
     */
    public final SettingsAlertsActivity activity;

    @Override
    public void onClick(View view) {
        // Same as TestAlert1ClickListener, except the first argument is 5 instead of 1.
        new SoundPlayer().announceAlert(5, 1, 60, 500, false, activity.settings.getRelativeVolume(), activity.settings.getSoundChannel(), activity.settings.isRequestAudioFocus());
    }

    public TestAlert3ClickListener(SettingsAlertsActivity activity) {
        this.activity = activity;
    }
}
