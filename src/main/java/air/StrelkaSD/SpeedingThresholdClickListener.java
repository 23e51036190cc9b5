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
        // A new dialog is created on each click and kept in activity.speedingThresholdDialog. It is given the
        // current threshold before show(), so it opens on that value.
        activity.speedingThresholdDialog = new SpeedingThresholdDialog();
        activity.speedingThresholdDialog.threshold = activity.settings.getAlertSpeedingThreshold();
        activity.speedingThresholdDialog.title = activity.getString(R.string.dialog_speeding_threshold);
        activity.speedingThresholdDialog.show(activity.getSupportFragmentManager(), "speedingThresholdDialog");
    }
}
