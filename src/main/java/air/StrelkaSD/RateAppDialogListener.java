/*
 * On its dialog button, marks the app as rated in preferences, then opens the URL held in a string
 * resource. The flag is applied before the URL opens, so it is recorded in memory first.
 */
package air.StrelkaSD;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class RateAppDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final SharedPreferences preferences;

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isAppRatedByUser", true);
        editor.apply();
        activity.openUrl(activity.getString(R.string.url_google_play_strelka_sd_pro));
    }

    public RateAppDialogListener(MainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }
}
