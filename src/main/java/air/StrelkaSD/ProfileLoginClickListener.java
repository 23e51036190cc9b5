/*
 * Opens ProfileLoginActivity on click with an explicit intent and no extras. The profile activity
 * is not finished, so it stays beneath it.
 */
package air.StrelkaSD;

import android.content.Intent;
import android.view.View;

public class ProfileLoginClickListener implements View.OnClickListener {
    public final ProfileActivity activity;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ProfileLoginActivity.class);
        activity.startActivity(intent);
    }

    public ProfileLoginClickListener(ProfileActivity activity) {
        this.activity = activity;
    }
}
