/*
 * Opens AboutProActivity from the main screen whenever the bound view is clicked.
 */
package air.StrelkaSD;

import android.content.Intent;
import android.view.View;

public class MainAboutClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainAboutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, AboutProActivity.class));
    }
}
