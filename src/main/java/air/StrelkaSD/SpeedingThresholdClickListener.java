package air.StrelkaSD;

import android.view.View;

import app.dialogs.SpeedingThresholdDialog;

public class SpeedingThresholdClickListener implements View.OnClickListener {

    private final SettingsAlertsActivity activity;

    public SpeedingThresholdClickListener(SettingsAlertsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A new dialog is created on each click and kept in activity.listener. It is given the
        // current threshold before show(), so it opens on that value.
        activity.listener = new SpeedingThresholdDialog();
        activity.listener.threshold = activity.settings.getAlertSpeedingThreshold();
        activity.listener.title = activity.getString(R.string.dialog_speeding_threshold);
        activity.listener.show(activity.getSupportFragmentManager(), "speedingThresholdDialog");
    }
}
