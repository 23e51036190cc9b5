/*
 * Dialog button handler that dismisses the settings activity's dialog field rather than the dialog
 * passed in, so that field must hold the dialog being shown.
 */
package air.StrelkaSD;

import android.content.DialogInterface;

public class SettingsDismissListener implements android.content.DialogInterface.OnClickListener {

    private final SettingsActivity activity;

    public SettingsDismissListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {

        activity.dialog.dismiss();
    }
}
