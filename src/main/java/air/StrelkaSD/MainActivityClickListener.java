package air.StrelkaSD;

import android.view.View;

public class MainActivityClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public void onClick(final View view) {
        // Every click resets the average-section analysis of radarState; nothing else happens here.
        activity.radarState.reset();
    }

    public MainActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
