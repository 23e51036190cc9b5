package air.StrelkaSD;

import android.view.View;

import app.sound.SoundPlayer;

public class AlertsCalibrationFiveClickListener implements View.OnClickListener {
    public final SettingsAlertsActivity activity;

    @Override
    public void onClick(View view) {
        // Same as AlertsCalibrationClickListener, except the first argument is 5 instead of 1.
        new SoundPlayer().announceAlert(5, 1, 60, 500, false, activity.settings.getRelativeVolume(), activity.settings.getSoundChannel(), activity.settings.isRequestAudioFocus());
    }

    public AlertsCalibrationFiveClickListener(SettingsAlertsActivity activity) {
        this.activity = activity;
    }
}
