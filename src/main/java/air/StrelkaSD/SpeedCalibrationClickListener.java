package air.StrelkaSD;

import android.view.View;

import app.dialogs.SpeedCalibrationDialog;

public class SpeedCalibrationClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public void onClick(View view) {
        // A new dialog is created on each click and kept on the activity. It is seeded with the
        // saved calibration before show is called.
        activity.speedCalibrationDialog = new SpeedCalibrationDialog();
        activity.speedCalibrationDialog.calibration = activity.settings.getSpeedCalibration();
        activity.speedCalibrationDialog.show(activity.getSupportFragmentManager(), "speedCalibrationDialog");
    }

    public SpeedCalibrationClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
