/*
 * Handles a dialog button click by dismissing the dialog held on the settings activity, not the
 * one passed to onClick.
 */
package air.StrelkaSD;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public DialogDismissListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.dialog.dismiss();
    }
}
