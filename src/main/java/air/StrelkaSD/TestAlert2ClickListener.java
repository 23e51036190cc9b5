/*
 * Plays a sample alert through a new SoundPlayer on each click. It uses fixed arguments 1, 3, 40,
 * 500 and FALSE, plus the user's relative volume, sound channel and audio-focus settings.
 */
package air.StrelkaSD;

import android.view.View;

import app.sound.SoundPlayer;

public class TestAlert2ClickListener implements View.OnClickListener {

    private final SettingsAlertsActivity activity;

    public TestAlert2ClickListener(SettingsAlertsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SoundPlayer sp = new SoundPlayer();

        // The last three arguments come from settings, so the test sounds the way the user has
        // configured it.
        sp.announceAlert(
                1,
                3,
                40,
                500,
                Boolean.FALSE,
                activity.settings.getRelativeVolume(),
                activity.settings.getSoundChannel(),
                activity.settings.isRequestAudioFocus());
    }
}
