/*
 * Opens a single-choice dialog for the vehicle mode, with rows car, bike and truck. The row for
 * the saved mode is preselected. OK hands the result to VehicleModeConfirmListener, which reads
 * the checked row. The dialog is kept in activity.dialog so that listener can dismiss it.
 */
package air.StrelkaSD;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class VehicleModeClickListener implements View.OnClickListener {

    private final SettingsActivity activity;

    public VehicleModeClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String[] choices = new String[]{
                activity.getString(R.string.settings_additional_vehicle_mode_car),
                activity.getString(R.string.settings_additional_vehicle_mode_bike),
                activity.getString(R.string.settings_additional_vehicle_mode_truck)
        };

        // Stored modes 1, 2 and 3 map to rows 0, 1 and 2. For example, mode 3 (truck) selects row
        // 2. Any other stored value keeps row 0.
        int defaultValue = 0;
        switch (activity.settings.getVehicleMode()) {
            case 3:
                defaultValue = 2;
                break;

            case 2:
                defaultValue = 1;
                break;

            case 1:
                defaultValue = 0;
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.dialog_vehicle_mode));
        // With a null item listener, a tap only checks a row. The mode is stored only when OK is
        // pressed.
        builder.setSingleChoiceItems(choices, defaultValue, null);
        builder.setPositiveButton(activity.getResources().getString(R.string.btn_ok), new VehicleModeConfirmListener(activity));
        // Cancel closes the dialog and leaves the mode unchanged.
        builder.setNegativeButton(activity.getResources().getString(R.string.btn_cancel), null);

        // Stored in the activity before show() so the confirm listener can dismiss it.
        activity.dialog = builder.create();
        activity.dialog.show();
    }
}
