/*
 * Starts the profile-management flow: shows a progress dialog, then asks the server for a
 * quick-login token. ProfileSignInCallback dismisses the dialog and opens the profile page or
 * shows an error.
 */
package air.StrelkaSD;

import android.view.View;

public class ProfileManageClickListener implements View.OnClickListener {
    public final ProfileActivity activity;

    @Override
    public void onClick(final View view) {
        activity.showProgressDialog();
        activity.serverApi.requestQuickLoginToken(new ProfileSignInCallback(activity, activity), activity.userProfile.getAppId(), activity.userProfile.getUserToken(), activity.userProfile.getUseBetaServer());
    }

    public ProfileManageClickListener(ProfileActivity activity) {
        this.activity = activity;
    }
}
