/*
 * When its dialog button is pressed, records the given camera count under "camsDetected" and sets
 * "isAppRatedByUser" to false. apply writes asynchronously, so the values are visible in memory at
 * once but reach disk later.
 */
package air.StrelkaSD;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class CamsDetectedDialogListener implements DialogInterface.OnClickListener {
    public final SharedPreferences preferences;
    public final int camCount;

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("camsDetected", camCount);
        editor.putBoolean("isAppRatedByUser", false);
        editor.apply();
    }

    public CamsDetectedDialogListener(SharedPreferences preferences, int camCount) {
        this.preferences = preferences;
        this.camCount = camCount;
    }
}
