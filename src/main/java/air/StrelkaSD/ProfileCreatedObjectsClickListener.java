/*
 * On click, shows a progress dialog and requests a quick-login token with the profile's app id,
 * user token and beta-server flag. ProfileCreatedObjectsMapCallback receives the result and
 * dismisses the progress dialog.
 */
package air.StrelkaSD;

import android.view.View;

public class ProfileCreatedObjectsClickListener implements View.OnClickListener {
    public final ProfileActivity activity;

    @Override
    public void onClick(View view) {
        activity.showProgressDialog();
        activity.serverApi.requestQuickLoginToken(new ProfileCreatedObjectsMapCallback(activity, activity), activity.userProfile.getAppId(), activity.userProfile.getUserToken(), activity.userProfile.getUseBetaServer());
    }

    public ProfileCreatedObjectsClickListener(ProfileActivity activity) {
        this.activity = activity;
    }
}
