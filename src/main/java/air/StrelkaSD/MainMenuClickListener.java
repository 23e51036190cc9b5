/*
 * Main-screen menu button. While the radar is off, it opens MenuActivity. While the radar is on,
 * it opens the camera editor with Boolean.FALSE, so it shares that entry point with the action
 * button.
 */
package air.StrelkaSD;

import android.content.Intent;
import android.view.View;

public class MainMenuClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public MainMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.radarState.enabled) {
            activity.startActivity(new Intent(activity, MenuActivity.class));
        } else {
            MainActivity.openCamEditor(activity, Boolean.FALSE);
        }
    }

}
