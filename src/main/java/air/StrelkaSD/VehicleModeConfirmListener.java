/*
 * Turns the checked row of the vehicle-mode dialog into a mode number and passes it to
 * setVehicleMode. It then refreshes the settings views and dismisses the dialog held in
 * activity.dialog.
 */
package air.StrelkaSD;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

public class VehicleModeConfirmListener implements DialogInterface.OnClickListener {

    private final SettingsActivity activity;

    public VehicleModeConfirmListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AlertDialog dialog = (AlertDialog) dialogInterface;
        ListView selectedList = dialog.getListView();
        int selectedItem = selectedList.getCheckedItemPosition();

        // Rows 0, 1 and 2 give modes 1, 2 and 3, which is row + 1. For example, row 1 (bike) gives
        // 2. If nothing is checked (-1), or for any other value, mode 1 is used.
        switch (selectedItem) {
            case 1:
                activity.settings.setVehicleMode((byte) 2);
                break;

            case 0:
                activity.settings.setVehicleMode((byte) 1);
                break;

            case 2:
                activity.settings.setVehicleMode((byte) 3);
                break;

            default:
                activity.settings.setVehicleMode((byte) 1);
                break;
        }

        // Unlike the other choice listeners, no save call is made here, only setVehicleMode. Views
        // are then refreshed and the dialog closed.
        activity.refreshViews();

        activity.dialog.dismiss();
    }

}
