/*
 * Turns the row checked in the alert-distance dialog into a distance in meters, then saves it,
 * refreshes the activity's views and closes the dialog. It relies on activity.dialog holding the
 * dialog that AlertDistanceDialogListener built, and on that dialog listing its rows in the same
 * order as this switch.
 */
package air.StrelkaSD;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

public class AlertDistanceChoiceListener implements DialogInterface.OnClickListener {

    private final SettingsAlertsActivity activity;

    public AlertDistanceChoiceListener(SettingsAlertsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AlertDialog dialog = (AlertDialog) dialogInterface;
        ListView selectedList = dialog.getListView();
        int selectedItem = selectedList.getCheckedItemPosition();

        // Rows 1 to 10 map to 300 + 100 × (row − 1) meters. For example, row 3 gives 500 and row
        // 10 gives 1200. Row 0 (the auto entry), and -1 when nothing is checked, both fall to the
        // default and store 0.
        switch (selectedItem) {
            default:
                activity.settings.alertDistance = 0;
                break;

            case 1:
                activity.settings.alertDistance = 300;
                break;

            case 2:
                activity.settings.alertDistance = 400;
                break;

            case 3:
                activity.settings.alertDistance = 500;
                break;

            case 4:
                activity.settings.alertDistance = 600;
                break;

            case 5:
                activity.settings.alertDistance = 700;
                break;

            case 6:
                activity.settings.alertDistance = 800;
                break;

            case 7:
                activity.settings.alertDistance = 900;
                break;

            case 8:
                activity.settings.alertDistance = 1000;
                break;

            case 9:
                activity.settings.alertDistance = 1100;
                break;

            case 10:
                activity.settings.alertDistance = 1200;
                break;
        }

        // The value is saved before refreshViews, so the refreshed views show the new distance.
        // Dismissing comes last.
        activity.settings.save();
        activity.refreshViews();

        activity.dialog.dismiss();
    }

}
