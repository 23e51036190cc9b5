/*
 * Plays a sample alert through a new SoundPlayer using fixed alert arguments. The user's current
 * relative volume, sound channel and audio-focus setting are passed in, so the test uses the saved
 * audio options.
 */
package air.StrelkaSD;

import android.view.View;

import app.sound.SoundPlayer;

public class TestAlert1ClickListener implements View.OnClickListener {
    public final SettingsAlertsActivity activity;

    @Override
    public void onClick(View v) {
        new SoundPlayer().announceAlert(1, 1, 60, 500, false, activity.settings.getRelativeVolume(), activity.settings.getSoundChannel(), activity.settings.isRequestAudioFocus());
    }

    public TestAlert1ClickListener(SettingsAlertsActivity activity) {
        this.activity = activity;
    }
}
