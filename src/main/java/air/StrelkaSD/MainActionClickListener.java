/*
 * Main-screen action button. While the radar is off, it starts downloading the camera database for
 * the configured country, from the beta server if that is set, and shows the progress dialog.
 * While the radar is on, it opens the camera editor with Boolean.TRUE.
 */
package air.StrelkaSD;

import android.view.View;

public class MainActionClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public MainActionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.radarState.enabled) {
            activity.dataBase.downloadDatabase(activity.settings.getDataBaseCountry(), activity.settings.getUseBetaServer());
            activity.showDatabaseProgressDialog();
        } else {
            MainActivity.openCamEditor(activity, Boolean.TRUE);
        }
    }

}
