/*
 * Opens SettingsAlertsActivity from the settings screen with an explicit intent; the settings
 * screen is not finished and stays beneath it.
 */
package air.StrelkaSD;

import android.content.Intent;
import android.view.View;

public class SettingsOpenAlertsListener implements View.OnClickListener {

    private final SettingsActivity settings;

    public SettingsOpenAlertsListener(SettingsActivity activity) {
        this.settings = activity;
    }

    @Override
    public void onClick(View v) {

        // show additional settings screen
        settings.startActivity(
                new Intent(settings, SettingsAlertsActivity.class) );
    }
}
