/*
 * Closes the dialog whose button was pressed and does nothing else. The settings activity passed
 * to the constructor is not kept.
 */
package air.StrelkaSD;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(SettingsActivity settingsActivity) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

}
