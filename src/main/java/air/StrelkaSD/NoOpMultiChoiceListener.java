/*
 * Ignores every toggle in a multi-choice dialog. The activity passed in is not kept, so any use of
 * the checked values has to happen elsewhere.
 */
package air.StrelkaSD;

import android.content.DialogInterface;

public class NoOpMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    public NoOpMultiChoiceListener(SettingsActivity settingsActivity) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i, boolean b) {
        // Do nothing
    }

}
