/*
 * Opens the sign-up page directly, with no token or progress dialog. The URL is the base chosen by
 * the beta-server flag followed by "?signup".
 */
package air.StrelkaSD;

import android.view.View;

public class ProfileSignupClickListener implements View.OnClickListener {
    public final ProfileActivity activity;

    @Override
    public void onClick(final View view) {
        StringBuilder builder = new StringBuilder();
        builder.append(activity.getString(activity.userProfile.getUseBetaServer() ? R.string.url_radar_base_beta : R.string.url_radar_base));
        builder.append("?signup");
        activity.openUrl(builder.toString());
    }

    public ProfileSignupClickListener(ProfileActivity activity) {
        this.activity = activity;
    }
}
