/*
 * Dialog button handler that opens the url_radar_base string through the menu activity's openUrl,
 * whichever dialog or button triggered it.
 */
package air.StrelkaSD;

import android.content.DialogInterface;

public class MenuOpenSiteListener implements android.content.DialogInterface.OnClickListener {

    private final MenuActivity activity;

    public MenuOpenSiteListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {

        activity.openUrl( activity.getString(R.string.url_radar_base) );
    }
}
