package air.StrelkaSD;

import android.content.Intent;
import android.view.View;

public class MainProfileClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainProfileClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Asks the profile screen to refresh and passes the current coordinates. position must not
     * be null here, or the click throws.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra("updateUserInfo", true);
        intent.putExtra("userLat", activity.radarState.position.latitude);
        intent.putExtra("userLong", activity.radarState.position.longitude);
        activity.startActivity(intent);
    }

}
