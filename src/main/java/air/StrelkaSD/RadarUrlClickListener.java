/*
 * Opens the URL held in the radar base string resource through the main activity's openUrl. The
 * clicked view is ignored.
 */
package air.StrelkaSD;

import android.view.View;

public class RadarUrlClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public RadarUrlClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openUrl(activity.getString(R.string.url_radar_base));
    }

}
